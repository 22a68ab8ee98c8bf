/*
 * Writes a single String or Boolean value into a Firebase value-encoder context, choosing the type
 * by the kind fixed at construction.
 */
package app.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class PrimitiveValueEncoder implements ValueEncoder {
    public final int kind;

    public PrimitiveValueEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Kind 0 treats obj as a String; every other kind treats it as a Boolean, so a mismatched
        // value fails with ClassCastException before anything is added.
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                ValueEncoderContext valueEncoderContext = (ValueEncoderContext) obj2;
                UnsupportedTypeEncoder unsupportedTypeEncoder = JsonDataEncoderBuilder.e;
                valueEncoderContext.add(str);
                return;
            default:
                Boolean bool = (Boolean) obj;
                ValueEncoderContext valueEncoderContext2 = (ValueEncoderContext) obj2;
                UnsupportedTypeEncoder unsupportedTypeEncoder2 = JsonDataEncoderBuilder.e;
                valueEncoderContext2.add(bool);
                return;
        }
    }
}
