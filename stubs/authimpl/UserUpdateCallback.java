// Stand-in for Firebase Auth's internal callback told of a user refreshed by a server call; not the real library.
package authimpl;

public interface UserUpdateCallback {
    void onUserUpdated(Object tokenResponse, AuthUserImpl user);
}
