/*
 * Dialog that fills the name field with the suggested name, offers four file types in a spinner
 * and, on Save, hands the choice back by sending the caller's Message before closing. Cancel
 * closes the dialog without sending anything, so the Message's target is never told.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.media.music.mp3player.download.player.music.R;

/**
 * Asks for the name and type of the cut file. Save sends the message with obj = the name and
 * arg1 = the type: 0 music, 1 alarm, 2 notification, 3 ringtone (the default).
 */
public final class SaveFileDialog extends Dialog {
    private final String defaultName;
    /**
     * Must already carry a target Handler, since sendToTarget delivers it there.
     */
    private final Message response;
    private EditText nameText;
    private Spinner typeSpinner;

    public SaveFileDialog(Activity activity, String defaultName, Message response) {
        super(activity);
        this.defaultName = defaultName;
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_file);
        setTitle(R.string.save_file_title);
        this.nameText = (EditText) findViewById(R.id.edt_file_name);
        this.nameText.setText(this.defaultName);
        this.typeSpinner = (Spinner) findViewById(R.id.spinner_file_type);
        // The order of these entries sets the codes in arg1: the position of an entry in this
        // array is the value that is sent.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                new String[] { getContext().getString(R.string.file_type_music), getContext().getString(R.string.file_type_alarm),
                        getContext().getString(R.string.file_type_notification), getContext().getString(R.string.file_type_ringtone) });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(adapter);
        this.typeSpinner.setSelection(3);
        findViewById(R.id.btn_save_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // obj is the field's Editable as returned by getText, not a String, so the
                // receiver gets the text through toString.
                response.obj = nameText.getText();
                response.arg1 = typeSpinner.getSelectedItemPosition();
                response.sendToTarget();
                dismiss();
            }
        });
        findViewById(R.id.btn_cancel_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
