/*
 * Builds and sends a PATCH to a car thing's endpoint with only the fields the caller set, and can
 * apply the same values to a local CarThing. Callers fill a CarPatch through setCarFieldToPatch,
 * setYmmeFieldToPatch or setPatch before the request is sent. createPostBody then turns the two
 * field maps into a JSON object, nesting vehicle fields under the key of CarField.YMME. Each enum
 * constant pairs its JSON key with an assigner that writes the value into the CarThing's core
 * aspect, and CarPatch.apply uses these to update the local copy. The response has no body, and
 * the listener hears only success or failure.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;
import com.cyvilio.ryd.utils.RydLog;

import java.util.HashMap;
import java.util.Map;

public class PatchCarThingRequest extends ABaseRequest<Void> {

    public static final String PATH = "/things";
    public final String carThingId;
    /**
     * Replaced wholesale by setPatch; the setters write into whichever instance is current.
     */
    public CarPatch patch = new CarPatch();
    public IPatchCarRequestListener listener;

    //####################### HELPER CLASSES & INTERFACES #####################
    public static class CarPatch {

        /**
         * Keyed by enum, so setting the same field twice keeps only the last value.
         */
        public Map<CarField, String> carFields = new HashMap<>();

        /**
         * Kept separate because these values go into a nested object in the request body.
         */
        public Map<YmmeField, String> ymmeFields = new HashMap<>();

        public enum CarField {
            NICKNAME("nickName", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    targetCar.coreInternalAspect().setNickName(value);
                }
            }),
            LICENSE_PLATE("licensePlate", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    targetCar.coreInternalAspect().setLicensePlate(value);
                }
            }),
            /**
             * Has no assigner. It only supplies the JSON key under which createPostBody nests the
             * YmmeField values.
             */
            YMME("ymme", null) ,
            ODOMETER_M("odometerM", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String odometerMtr) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric or
                    // out-of-range string, and that exception propagates out of apply. The same
                    // holds for FUEL_TANK_SIZE_L and YEAR.
                    targetCar.coreInternalAspect().setOdometerM(Integer.parseInt(odometerMtr));
                }
            }),
            FUEL_TANK_SIZE_L("fuelTankSizeL", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String fuelTankSizeL) {
                    targetCar.coreInternalAspect().setTankSize(Integer.parseInt(fuelTankSizeL));
                }
            }),
            EXAMINATION_DATE("examinationDate", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String examinationDate) {
                    //TODO add verification
                    targetCar.coreInternalAspect().setExaminationDate(examinationDate);
                }
            });

            public final String patchCarField;
            public final ICarPatchAssigner assigner;

            CarField(String patchCarField, ICarPatchAssigner assigner) {
                this.patchCarField = patchCarField;
                this.assigner = assigner;
            }

            /**
             * Delegates to the constant's own assigner.
             */
            public void assign(CarThing targetCar, String value) {
                assigner.assign(targetCar, value);
            }

            public String getPatchNameField() {
                return patchCarField;
            }
        }

        public enum YmmeField {
            MAKE("make", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    targetCar.coreInternalAspect().setMake(value);
                }
            }),
            MODEL("model", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    targetCar.coreInternalAspect().setModel(value);
                }
            }),
            YEAR("year", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    targetCar.coreInternalAspect().setYear(Integer.parseInt(value));
                }
            }),
            ENGINE("engine", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    targetCar.coreInternalAspect().setEngine(value);
                }
            }),
            COLOR("color", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    targetCar.coreInternalAspect().setColor(value);
                }
            }),
            VIN("VIN", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    //TODO add verification
                    targetCar.coreInternalAspect().setVin(value);
                }
            }),
            VEHICLE_ID("vehicleId", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    //TODO apply verification
                    targetCar.coreInternalAspect().setVehicleId(value);
                }
            }),
            INSURANCE_NUMBER("insuranceNo", new ICarPatchAssigner() {
                @Override
                public void assign(CarThing targetCar, String value) {
                    targetCar.coreInternalAspect().setInsuranceNo(value);
                }
            });

            public final String fieldName;
            public final ICarPatchAssigner assigner;

            YmmeField(String fieldName, ICarPatchAssigner assigner) {
                this.fieldName = fieldName;
                this.assigner = assigner;
            }
            public void assign(CarThing targetCar, String value) {
                assigner.assign(targetCar, value);
            }
            public String getPatchNameField() {
                return fieldName;
            }
        }

        /**
         * Writes every pending value into the given car, top-level fields first and then vehicle
         * fields. The order within each map follows HashMap iteration and is not fixed. A null car
         * is logged and left alone.
         */
        public void apply(CarThing targetCar) {
            if (targetCar == null) {
                RydLog.logWarning(this, "Can not preset data: thing is null");
                return;
            }
            for (Map.Entry<CarField, String> entry : carFields.entrySet()) {
                entry. getKey().assign(targetCar, entry.getValue());
            }
            for (Map.Entry<YmmeField, String> entry : ymmeFields.entrySet()) {
                entry. getKey().assign(targetCar, entry.getValue());
            }
        }

        public void set(CarField carField, String value) {
            carFields.put(carField, value);
        }

        public void set(YmmeField field, String value) {
            ymmeFields.put(field, value);
        }

        /**
         * True only when neither map holds an entry; a field set to an empty string still counts
         * as data.
         */
        public boolean isEmpty() {
            return carFields.isEmpty() && ymmeFields.isEmpty();
        }
    }

    public interface ICarPatchAssigner {
        void assign(CarThing targetCar, String value);
    }

    public interface IPatchCarRequestListener {
        void handlePatchCarSuccess();
        void handlePatchCarError();
    }

    //####################### HELPER CLASSES & INTERFACES #####################

    public PatchCarThingRequest(final String carThingId, IPatchCarRequestListener listener) {
        this.carThingId = carThingId;
        this.listener = listener;
    }

    // Removes spaces around hyphens in the license plate
    private String fixLicensePlateIfNecessary(final String newLicensePlate) {
        // Both patterns contain no regex metacharacters, so they match literally. Each pass drops
        // one space per side of a hyphen: "AB - 12" becomes "AB- 12" and then "AB-12", while "AB
        // -  12" ends as "AB - 12".
        return newLicensePlate.replaceAll(" -", "-").replaceAll("- ", "-");
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.PATCH;
    }

    @Override
    public String getRequestUrl() {
        final UrlBuilder urlBuilder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        urlBuilder.appendPath(PATH);
        // Appends carThingId as a path segment after /things on the base URL.
        urlBuilder.appendPath(carThingId);
        return urlBuilder.build();
    }

    @Override
    public Class<Void> getResponseClass() {
        return Void.class;
    }

    /**
     * Discards the VolleyError; the listener is only told that the patch failed.
     */
    @Override
    public void handleError(final VolleyError error) {
        if (listener != null) {
            listener.handlePatchCarError();
        }
    }
    public boolean hasPatchData() {
        return !patch.isEmpty();
    }

    @Override
    public boolean expectsResponseBody() {
        // Matches the Void response type, so success is signalled without parsing a body.
        return false;
    }

    @Override
    public String createPostBody(final ObjectMapper objectMapper) throws JsonProcessingException {
        // Only logged; with no entries, the request still sends an empty JSON object.
        if (patch.isEmpty()) {
            RydLog.logError("Attempting to send empty patch. This will most likely fail.");
        }
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<CarPatch.CarField, String> entry : patch.carFields.entrySet()) {
            // Values that StringUtils.isEmpty treats as empty go out as JSON null rather than as
            // an empty string.
            String value = StringUtils.isEmpty(entry.getValue()) ? null : entry.getValue();

            values.put(entry.getKey().getPatchNameField(), value);
        }

        // For example, NICKNAME "Bob" with MAKE "VW" and MODEL "" serializes to
        // {"nickName":"Bob","ymme":{"make":"VW","model":null}}, apart from key order. With no
        // vehicle fields, the ymme key is omitted.
        if (!patch.ymmeFields.isEmpty()) {
            Map<String, String> ymme = new HashMap<>();
            for (Map.Entry<CarPatch.YmmeField, String> entry : patch.ymmeFields.entrySet()) {
                String value = StringUtils.isEmpty(entry.getValue()) ? null : entry.getValue();
                ymme.put(entry.getKey().getPatchNameField(), value);
            }
            // Overwrites any value the loop above stored under the same key.
            values.put(CarPatch.CarField.YMME.getPatchNameField(), ymme);
        }

        final String body = objectMapper.writeValueAsString(values);
        RydLog.logDebug(this, "Post body: " + body);
        return body;
    }

    @Override
    public void handleResponse(final Void response) {
        if (listener != null) {
            listener.handlePatchCarSuccess();
        }
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    public void setCarFieldToPatch(CarPatch.CarField field, String value) {
        String normalizedVal = value;
        // Only the license plate is normalized. Other values, and anything passed in through
        // setPatch, are stored as given.
        if (field == CarPatch.CarField.LICENSE_PLATE) {
            normalizedVal = fixLicensePlateIfNecessary(value);
        }
        patch.set(field, normalizedVal);
    }

    /**
     * Stores the value unchanged, with no normalization, unlike setCarFieldToPatch.
     */
    public void setYmmeFieldToPatch(CarPatch.YmmeField field, String value) {
        patch.set(field, value);
    }

    public void setPatch(CarPatch patch) {
        this.patch = patch;
    }
}
