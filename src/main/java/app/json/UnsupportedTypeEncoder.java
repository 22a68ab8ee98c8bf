/*
 * Rejects every value it is asked to encode by throwing an EncodingException that names the
 * value's class; both kind branches build the same message.
 */
package app.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class UnsupportedTypeEncoder implements ObjectEncoder {
    public final int kind;

    public UnsupportedTypeEncoder(int kind) {
        this.kind = kind;
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                UnsupportedTypeEncoder unsupportedTypeEncoder = JsonDataEncoderBuilder.e;
                // getCanonicalName returns null for anonymous and local classes, so the message
                // then ends in null; a null obj throws NullPointerException instead.
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
