/*
 * Holds one contact to invite, identified by an email or a formatted phone number, plus names,
 * gender and an SMS flag. Flags such as isSelected or isHidden are plain mutable state. The object
 * travels as a Parcelable: writeToParcel writes email, phone, first name, last name, gender string
 * and SMS byte in that order, and the Parcel constructor reads them back in the same order.
 * toParams turns it into a request map and prefers the phone over the email.
 */
package app.builders

import android.os.Parcel
import android.os.Parcelable
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.LocaleUtils
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import java.util.UUID

class Invitation private constructor() : Parcelable {
    var email: String? = null
        private set
    var firstName: String? = null
    var lastName: String? = null
    var phoneNumber: String? = null
        private set
    var age = 0
    private var fullName: String? = null
    var isSelected = false
    var isInvited = false
    var isMember = false
    var isFriend = false
    var isSectionStart = false
    var isHidden = false
    private var gender = Gender.NOT_SET
    private var sendSms = false

    @Throws(IllegalArgumentException::class)
    constructor(source: Parcel) : this() {
        val email = source.readValue(String::class.java.classLoader)
        val phoneNumber = source.readValue(String::class.java.classLoader)
        // Without an email the invitation must carry a parsable phone number
        if (email == null) {
            // The phone is parsed and formatted again through LocaleUtils rather than copied. When
            // an email is present, the phone is not restored at all.
            val phone = LocaleUtils.parsePhoneNumber(phoneNumber as String?)
                    ?: throw IllegalArgumentException("Both Email and Phone number shouldn't be null")
            applyPhoneNumber(phone)
        } else {
            this.email = email as String
        }
        val firstName = source.readString()
        val lastName = source.readString()
        this.firstName = firstName
        this.lastName = lastName
        // The parcel's names go into firstName, lastName and fullName on the restored object.
        fullName = String.format("%s %s", firstName, lastName)
        gender = Gender.fromNetworkString(source.readString())
        // The SMS flag travels as one byte, where 1 means true.
        sendSms = source.readByte().toInt() == 1
    }

    fun toParams(): HashMap<String, String?> {
        val params = HashMap<String, String?>()

        params.put("flow", "SECRET_CODE")
        // A phone number wins over an email when both are set, and sendSms is sent only with the
        // phone. With neither set, this throws IllegalStateException.
        if (phoneNumber != null) {
            params.put("phoneNumber", phoneNumber)
            params.put("sendSms", sendSms.toString())
        } else if (email != null) {
            params.put("email", email)
        } else {
            throw IllegalStateException("No email or phone set for invitation")
        }

        params.put("firstName", firstName)
        params.put("lastName", lastName)
        // NOT_SET is left out of the map instead of being sent.
        if (gender != Gender.NOT_SET) {
            params.put("gender", gender.networkString)
        }

        params.put("reqId", UUID.randomUUID().toString())

        return params
    }

    /**
     * Falls back to joining the first and last names when no full name was set; for example, "X"
     * and "Y" give "X Y".
     */
    fun getFullName(): String {
        return fullName ?: String.format("%s %s", firstName, lastName)
    }

    fun setFullName(fullName: String?) {
        this.fullName = fullName
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Email and phone use writeValue so that a null survives, matching the readValue calls in
        // the Parcel constructor.
        dest.writeValue(email)
        dest.writeValue(phoneNumber)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(gender.networkString)
        dest.writeByte((if (sendSms) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    private fun applyPhoneNumber(phone: PhoneNumber) {
        // phoneNumber only ever holds LocaleUtils' formatted string, never the PhoneNumber object.
        phoneNumber = LocaleUtils.formatPhoneNumber(phone)
    }

    companion object {

        private val TAG = Invitation::class.java.simpleName

        @JvmStatic
        fun createWithEmail(email: String?, firstName: String?, lastName: String?): Invitation {
            val builder = Invitation()
            builder.email = email
            builder.firstName = firstName
            builder.lastName = lastName

            return builder
        }

        @JvmStatic
        fun createWithPhone(phone: PhoneNumber, firstName: String?, lastName: String?): Invitation {
            val builder = Invitation()
            builder.applyPhoneNumber(phone)
            builder.firstName = firstName
            builder.lastName = lastName

            return builder
        }

        @JvmField
        val CREATOR : Parcelable.Creator<*> = object : Parcelable.Creator<Invitation> {
            @Throws(IllegalArgumentException::class)
            override fun createFromParcel(source: Parcel): Invitation {
                return Invitation(source)
            }

            override fun newArray(size: Int): Array<Invitation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
