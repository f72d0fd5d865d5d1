package io.realm;

/**
 * Field accessors of {@code RActivityTypeIntegerModel}, implemented by its proxy {@link a2}.
 */
public interface b2 {
    /**
     * a2 implements these. A field added to the model needs a getter/setter pair here and in a2.
     */
    String realmGet$ActivityType();
    void realmSet$ActivityType(String value);

    int realmGet$count();
    void realmSet$count(int value);
}
