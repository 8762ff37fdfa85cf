/*
 * Registration view with the same callbacks as the login view, adding none.
 */
package contract;

public interface RegisterView extends LoginView {
}
