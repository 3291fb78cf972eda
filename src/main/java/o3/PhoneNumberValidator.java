/*
 * A stateless singleton that checks a whole string against a mobile-number pattern.
 */
package o3;

/** A mainland China mobile number: 11 digits starting 13 to 19. */
public final class PhoneNumberValidator {
    private static final PhoneNumberValidator INSTANCE = new PhoneNumberValidator();

    private PhoneNumberValidator() {
    }

    public static PhoneNumberValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String phone) {
        // matches needs the full string to fit, so spaces or a country prefix fail; null is
        // rejected first.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
