/*
 * Immutable wrapper around one MessagingClientEvent, built through a Builder and serialized with
 * the Firebase protobuf encoder, with the event as field tag 1. The builder's event starts as
 * null, so calling build without setEvent yields an instance with no event, which is how the
 * default instance is made.
 */
package messaging;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class ReportingEvent {
    private final MessagingClientEvent event;
    private static final ReportingEvent DEFAULT_INSTANCE = builder().build();

    ReportingEvent(MessagingClientEvent event) {
        this.event = event;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The annotation maps this getter to protobuf field 1 when toByteArray encodes the object.
     */
    @Protobuf(tag = 1)
    public MessagingClientEvent getEvent() {
        return this.event;
    }

    public byte[] toByteArray() {
        return ProtoEncoderDoNotUse.encode(this);
    }

    public static final class Builder {
        private MessagingClientEvent event = null;

        Builder() {
        }

        public ReportingEvent build() {
            return new ReportingEvent(this.event);
        }

        public Builder setEvent(MessagingClientEvent event) {
            this.event = event;
            return this;
        }
    }
}
