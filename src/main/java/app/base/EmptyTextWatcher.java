/*
 * Base TextWatcher whose before- and on-change callbacks are fixed no-ops, so subclasses supply
 * only afterTextChanged.
 */
package app.base;

import android.text.TextWatcher;

public abstract class EmptyTextWatcher implements TextWatcher {

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
