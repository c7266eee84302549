// Library-internal kinds of paywall2/ActionClickListener.java, moved aside: copies of Material (text-field end-icon) code that no built class creates; the real library runs them. Not compiled.
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
import textinput.MenuPresenter;
import textinput.PasswordToggleController;
import textinput.PopupMenuController;

            /**
             * Case 10 clears the search field's text and then refreshes the presenter.
             */
            case 10:
                final MenuPresenter menuPresenter = (MenuPresenter) this.target;
                EditText editText = menuPresenter.searchField;
                // With no search field nothing happens, not even refresh(). A null text only skips
                // the clear.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        // clear() empties the Editable in place, so the field keeps the same
                        // Editable object.
                        text.clear();
                    }
                    // refresh runs after the clear, so it sees the emptied text.
                    menuPresenter.refresh();
                }
                break;
            /**
             * Case 11 only dismisses the popup menu controller.
             */
            case 11:
                ((PopupMenuController) this.target).dismiss();
                break;

            // Every kind above 11 or below 0 lands here and needs a PasswordToggleController as
            // target.
            default:
                /**
                 * The default case toggles masking on the password field, keeps the cursor
                 * position, and then refreshes the controller.
                 */
                final PasswordToggleController passwordToggleController = (PasswordToggleController) this.target;
                TextView textView = passwordToggleController.passwordField;
                if (textView != null) {
                    // The selection end is read before the transformation changes and set again
                    // afterwards, so the cursor stays where it was. A value of -1 means there is
                    // no selection and is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleController.passwordField;
                    // This toggles the field: a masked field becomes plain, and anything else
                    // becomes masked.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggleController.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggleController.passwordField.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleController.passwordField.setSelection(selectionEnd);
                    }
                    // refresh runs only when a password field exists, after the new transformation
                    // and selection are in place.
                    passwordToggleController.refresh();
                }
                break;
