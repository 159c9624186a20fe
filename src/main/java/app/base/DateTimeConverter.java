package app.base;

import org.joda.time.DateTime;

import serialization.Deserializer;
import serialization.Serializer;
import serialization.StringValue;
import serialization.ValueReader;

public final class DateTimeConverter implements Serializer<DateTime>, Deserializer<DateTime> {
    @Override
    public StringValue serialize(DateTime value) {
        // DateTime.toString writes ISO-8601 with the zone offset.
        return new StringValue(value.toString());
    }
    
    @Override
    public DateTime deserialize(ValueReader reader) {
        final String date = reader.getString();
        // DateTime.parse reads that same ISO-8601 form back, keeping the written offset.
        return DateTime.parse(date);
    }
}
