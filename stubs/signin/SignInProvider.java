// Stand-in for the sign-in provider (Firebase Auth with FirebaseUI's sign-in screens), which is not
// served here; nor is a sign-in service rebuilt. It signs in only the account it is given (give,
// called by a test or the start) and fails when it was given none, so that both paths run.
package signin;

import android.os.Handler;
import android.os.Looper;

public final class SignInProvider {

    /** The account a sign-in yields. */
    public static final class Account {
        private final String email;
        private final String name;
        private final String surname;
        private final String birthDate;
        private final String avatarPath;

        public Account(String email, String name, String surname, String birthDate, String avatarPath) {
            this.email = email;
            this.name = name;
            this.surname = surname;
            this.birthDate = birthDate;
            this.avatarPath = avatarPath;
        }

        public String getEmail() { return email; }
        public String getName() { return name; }
        public String getSurname() { return surname; }
        public String getBirthDate() { return birthDate; }
        public String getAvatarPath() { return avatarPath; }
    }

    public interface Callback {
        void onSignedIn(Account account);
        void onFailure(String message);
    }

    private static Account sGiven;

    private SignInProvider() {}

    /** The account the next sign-ins yield; null makes them fail. */
    public static void give(Account account) {
        sGiven = account;
    }

    /** Answers on the main looper, as a provider's screen would. */
    public static void signIn(final Callback callback) {
        final Account account = sGiven;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    callback.onSignedIn(account);
                } else {
                    callback.onFailure("No account was given to sign in.");
                }
            }
        });
    }
}
