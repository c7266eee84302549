/*
 * Serialization exception that carries the names of the required fields that were missing.
 */
package serial.descriptors

import kotlinx.serialization.SerializationException as SerializationFailure

public class MissingFieldsException(
    public val missingFields: List<String>,
    message: String?,
    cause: MissingFieldsException?
) : SerializationFailure(message, cause) {
    /**
     * One name gives the singular message, e.g. ["id"] and "User" give "Field 'id' is required …";
     * zero or several names use the plural form, and the cause is always null.
     */
    constructor(
        fieldName: ArrayList<String>, serialName: String
    ) : this(
        fieldName,
        if (fieldName.size == 1 )
            "Field '${fieldName[0]}' is required for type with serial name '$serialName', but it was missing"
        else
            "Fields $fieldName are required for type with serial name '$serialName', but they were missing",
        null
    )
}
