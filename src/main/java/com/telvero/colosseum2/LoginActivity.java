/*
 * Signs a player in either with email and password or with Google. The email path validates both
 * fields, sends a digest of the trimmed password to the game API on the IO scheduler, and delivers
 * the result on the main thread to a token handler or an error callback. The Google path starts
 * from the sign-in button's intent and comes back through onActivityResult, where the ID token
 * becomes a Firebase credential. Text watchers set up in onCreate repeat the field checks while
 * the user types, so each layout's error follows the current input.
 */
package com.telvero.colosseum2;

import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.AuthCredential;
import app.base.EmptyTextWatcher;
import app.base.GameActivity;
import app.base.GameUtils;
import app.dialog.TokenLoginHandler;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import app.listeners.SignInClickListener;
import app.listeners.WebLinkCheckListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.telvero.colosseum2.util.MyApplication;

import colosseum.callback.MultiTypeCallback;
import colosseum.callback.ProgressCallback;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;




public class LoginActivity extends GameActivity {
  public static final int NONE = 0;
  public TextInputLayout emailLayout;
  public TextInputLayout passwordLayout;
  public CheckBox privacyCheckBox;

  public void login_click(View view) {
    // Taps are ignored while progress is visible, so repeated taps do not start a second login
    // request.
    if (progressShown) {
      return;
    }

    EditText emailEdit = emailLayout.getEditText();
    EditText pwEdit = passwordLayout.getEditText();
    // getEditText returns null when the layout wraps no EditText; login then stops after a short
    // toast.
    if (emailEdit == null || pwEdit == null) {
      Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
      return;
    }

    String inputId = emailEdit.getText().toString();
    String pw = pwEdit.getText().toString();
    // Only the trimmed email and the trimmed password are validated and sent, so surrounding
    // spaces never cause an error.
    String email = inputId.trim();

    if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      emailLayout.setError(null);
    } else {
      emailLayout.setError(getString(R.string.type_valid_email));
    }

    if (GameUtils.isValidPassword(pw.trim())) {
      passwordLayout.setError(null);
    } else {
      passwordLayout.setError(getString(R.string.type_valid_password));
    }

    // Both checks run before this test, so both layouts show their error at once instead of
    // stopping at the first bad field.
    if (emailLayout.getError() != null || passwordLayout.getError() != null) {
      return;
    }

    setProgressVisible(true);
    // The server gets the trimmed email and the value GameUtils.sha256Hex derives from the trimmed
    // password, not the typed password.
    Single request = MyApplication.getApiService().login(inputId.trim(), GameUtils.sha256Hex(pw.trim())).subscribeOn(Schedulers.io());
    Scheduler mainScheduler = AndroidSchedulers.mainThread();
    // SingleObserveOn moves both callbacks onto the Android main thread, where views may be
    // touched.
    Single source = new SingleObserveOn<>(request, mainScheduler);
    // This handler receives the email and password as typed, without trimming.
    TokenLoginHandler successHandler = new TokenLoginHandler(LoginActivity.this, inputId, pw);
    MultiTypeCallback errorHandler = new MultiTypeCallback(1, LoginActivity.this);
    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successHandler, errorHandler);
    source.subscribe(observer);
    MyApplication.getMessageBuffer().add(observer);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only request code 9001 is read as a Google sign-in result; any other code is shown in a
    // toast and progress is hidden.
    if (requestCode == 9001) {
      // Unpacks the Google sign-in result delivered in the intent extras.
      GoogleSignInResult signInResult;
      // A missing intent or missing account becomes a failure, using the returned status if
      // present and RESULT_INTERNAL_ERROR otherwise. An account on its own counts as success,
      // whatever status came with it.
      if (data == null) {
        signInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
      } else {
        Status extraStatus = (Status) data.getParcelableExtra("googleSignInStatus");
        GoogleSignInAccount extraAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
        if (extraAccount == null) {
          signInResult = new GoogleSignInResult(null, extraStatus == null ? Status.RESULT_INTERNAL_ERROR : extraStatus);
        } else {
          signInResult = new GoogleSignInResult(extraAccount, Status.RESULT_SUCCESS);
        }
      }
      GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
      Task<GoogleSignInAccount> task;
      Status status = signInResult.getStatus();
      // Status codes at or below zero count as success, but a success without an account still
      // becomes a failed task.
      boolean succeeded = status.getStatusCode() <= 0;
      if (succeeded && signInAccount != null) {
        task = Tasks.forResult(signInAccount);
      } else {
        task = Tasks.forException(ApiExceptionUtil.fromStatus(status));
      }
      try {
        // getResult rethrows a failed task's ApiException into the catch below. On success the ID
        // token, with a null access token, becomes the Firebase credential, and ProgressCallback
        // receives the completion.
        final String idToken = task.getResult(ApiException.class).getIdToken();
        final AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this, new ProgressCallback(1, LoginActivity.this));
      } catch (ApiException e) {
        setProgressVisible(false);
        Toast.makeText(this, "" + e.getStatusCode(), Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(this, "" + requestCode, Toast.LENGTH_SHORT).show();
      setProgressVisible(false);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    emailLayout = (TextInputLayout) findViewById(R.id.email);
    passwordLayout = (TextInputLayout) findViewById(R.id.password);
    privacyCheckBox = (CheckBox) findViewById(R.id.cb_privacy);
    SignInButton signInButton = (SignInButton) findViewById(R.id.google_signin);
    // The ID token requested here is the one onActivityResult reads and passes to Firebase.
    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").requestEmail().build();
    Intent intent = GoogleSignIn.getClient(LoginActivity.this, options).getSignInIntent();
    signInButton.setOnClickListener(new SignInClickListener(this, intent));
    privacyCheckBox.setOnCheckedChangeListener(new WebLinkCheckListener(this));

    // Live checks are attached only when both layouts wrap an EditText, matching the null guard in
    // login_click.
    if (emailLayout.getEditText() != null && passwordLayout.getEditText() != null) {
      emailLayout.getEditText().addTextChangedListener(new EmptyTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
          String email = editable.toString().trim();
          if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setError(null);
          } else {
            emailLayout.setError(getString(R.string.type_valid_email));
          }
        }
      });

      passwordLayout.getEditText().addTextChangedListener(new EmptyTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
          String pw = editable.toString().trim();
          if (GameUtils.isValidPassword(pw)) {
            passwordLayout.setError(null);
          } else {
            passwordLayout.setError(getString(R.string.type_valid_password));
          }
        }
      });
    }
  }

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    // Application state is reset after the default back handling.
    MyApplication.resetState();
  }

  public void signup_click(View view) {
    startActivity(new Intent(LoginActivity.this, SignupActivity.class));
  }

}
