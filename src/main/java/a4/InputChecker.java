/*
 * Singleton checker for the phone and password fields. Each check returns true on success;
 * otherwise it shows the matching string resource as a short toast and returns false, so callers
 * only test the result.
 */
package a4;

import android.content.Context;
import android.widget.Toast;

import com.valrira.ptolympiad.R;

import o3.PhoneNumberValidator;

/** Checks login input; a failed check shows its message as a toast. */
public final class InputChecker {
    private static final InputChecker INSTANCE = new InputChecker();

    private InputChecker() {
    }

    public static InputChecker getInstance() {
        return INSTANCE;
    }

    public boolean checkPhone(String phone, Context context) {
        if (phone.isEmpty()) {
            return fail(context, R.string.phone_empty);
        }
        // A valid number short-circuits the ||, so fail runs and toasts only for invalid ones.
        return PhoneNumberValidator.getInstance().isValid(phone) || fail(context, R.string.phone_invalid);
    }

    /** 6 to 16 characters. */
    public boolean checkPassword(String password, Context context) {
        if (password.isEmpty()) {
            return fail(context, R.string.password_empty);
        }
        // && binds tighter than ||, so fail runs only when the length is outside 6..16 inclusive.
        // A five-character password toasts password_invalid.
        return password.length() >= 6 && password.length() <= 16 || fail(context, R.string.password_invalid);
    }

    private static boolean fail(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return false;
    }
}
