/*
 * Converts an EventFilter to and from a flat JSON object for Jackson, and is referenced from the
 * annotations on EventFilter. Type and sub-type are written by enum name, so unlike the Bundle
 * form they survive a reordering of the enums, and both time bounds are always written. Reading
 * starts from EventFilter.DEFAULT and applies each field through the with* methods. The same rules
 * therefore hold for JSON input: a sub-type must fit the type, and a bound on today clears the
 * end.
 */
package com.cyvilio.native_tanktaler_android.core.events.filtering;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.cyvilio.ryd.utils.RydLog;

import java.io.IOException;

@Keep
@SuppressWarnings({"UnclearExpression", "InstanceMethodNamingConvention", "WeakerAccess",
        "MethodNamesDifferingOnlyByCase", "SimplifiableIfStatement", "FieldCanBeLocal"})
public class EventFilterDeSerializer
{
    // The serializer and the deserializer share these key names; renaming one makes JSON written
    // earlier lose that field when it is read.
    private static final String FIELD_TYPE           = "type";
    private static final String FIELD_SUBTYPE        = "subType";
    private static final String FIELD_INTERVAL_START = "intervalStart";
    private static final String FIELD_INTERVAL_END   = "instervalEnd";
    private static final String FIELD_THING_ID       = "thingId";
    private static final String FIELD_LOCATION_NAME  = "locName";

    @Keep
    public static class Serializer extends StdSerializer<EventFilter>
    {
        public Serializer()
        {
            super(EventFilter.class);
        }

        @Override
        public void serialize(@NonNull final EventFilter value, @NonNull final JsonGenerator gen, @NonNull final SerializerProvider provider) throws IOException
        {
            gen.writeStartObject();

            // Thing id and location tag are left out when null, so on reading they stay at the
            // default null.
            if (value.thingId != null)
            {
                gen.writeStringField(FIELD_THING_ID, value.thingId);
            }

            gen.writeStringField(FIELD_TYPE, value.type.name());
            gen.writeStringField(FIELD_SUBTYPE, value.subType.name());

            gen.writeNumberField(FIELD_INTERVAL_START, value.intervalStart);
            gen.writeNumberField(FIELD_INTERVAL_END, value.intervalEnd);

            if (value.locationTag != null)
            {
                gen.writeStringField(FIELD_LOCATION_NAME, value.locationTag);
            }

            gen.writeEndObject();
        }
    }

    @Keep
    public static class Deserializer extends StdDeserializer<EventFilter>
    {
        public Deserializer()
        {
            super(EventFilter.class);
        }

        @Override
        public EventFilter deserialize(@NonNull final JsonParser p, final DeserializationContext ctxt)
        {
            EventFilter filter = EventFilter.DEFAULT;
            JsonNode jsonNode;

            try
            {
                final JsonNode rootNode = p.getCodec().readTree(p);

                jsonNode = rootNode.get(FIELD_THING_ID);
                if (jsonNode != null)
                {
                    filter = filter.withThingId(jsonNode.asText());
                }

                // The type is applied before the sub-type so that withSubType checks against it,
                // and the location tag comes last because withType would drop it.
                jsonNode = rootNode.get(FIELD_TYPE);
                if (jsonNode != null)
                {
                    // valueOf throws for an unknown name; the catch below then returns whatever
                    // was built so far, here a filter carrying only the thing id.
                    filter = filter.withType(TypeFilter.valueOf(jsonNode.asText()));
                }

                jsonNode = rootNode.get(FIELD_SUBTYPE);
                if (jsonNode != null)
                {
                    filter = filter.withSubType(TypeSubFilter.valueOf(jsonNode.asText()));
                }

                jsonNode = rootNode.get(FIELD_INTERVAL_START);
                // A missing or non-numeric bound reads as -1, meaning unbounded.
                final long start = jsonNode == null ? -1 : jsonNode.asLong(-1);

                jsonNode = rootNode.get(FIELD_INTERVAL_END);
                final long end = jsonNode == null ? -1 : jsonNode.asLong(-1);

                filter = filter.withTimeInterval(start, end);

                jsonNode = rootNode.get(FIELD_LOCATION_NAME);
                if (jsonNode != null)
                {
                    filter = filter.withLocationTag(jsonNode.asText());
                }
            }
            catch (final Exception e)
            {
                // Any failure, including malformed JSON, is logged and not rethrown; the result is
                // the partly built filter and is never null.
                RydLog.logWarning("Could not deserialize event filter: " + e);
                RydLog.logWarning("Fallback: Ignore failed sub-filters, use what could already be de-serialized: " + filter);
            }

            return filter;
        }
    }
}
