/*
 * Focuses the field and places the cursor at the length of its trimmed text.
 */
package zallevio.es.base.utils;

import android.widget.EditText;

public class SetFoucs {

    public static void setFocus(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().trim().length());
    }
}
