package com.syvivo.tuxchannel.CustomControls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.R;

/**
 * Asks for one line of text, such as a code. The button runs the listener given to
 * setOnLeftButtonClick, which reads getInput(), and then closes the dialog.
 */
public class InputDialog extends Dialog implements View.OnClickListener {

  @BindView(R.id.inputDialogTitleTextView) TextView mTitleTextView;
  /**
   * An EditText in the layout; the binding looks it up as a TextView.
   */
  @BindView(R.id.inputDialogContentEditText) TextView mContentEditText;
  @BindView(R.id.inputDialogLeftButton) TextView mLeftButton;

  private View.OnClickListener _leftButtonListener;

  /**
   * inputType is an InputType value for the edit field, e.g. InputType.TYPE_CLASS_NUMBER. With
   * show set the dialog opens at once.
   */
  public InputDialog(Context context, boolean cancelable, String title, String text, String buttonText, boolean show, int inputType)
  {
    super(context);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.input_dialog);
    setCancelable(cancelable);

    ButterKnife.bind(this);

    mTitleTextView.setText(title);
    mContentEditText.setInputType(inputType);
    mContentEditText.setText(text);
    mLeftButton.setText(buttonText);
    mLeftButton.setOnClickListener(this);

    getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

    if (show) {
      show();
    }
  }

  /**
   * Called on the button before the dialog is dismissed.
   */
  public void setOnLeftButtonClick(View.OnClickListener clickListener){

    _leftButtonListener = clickListener;

  }

  public String getInput() {
    return mContentEditText.getText().toString();
  }

  @Override
  public void onClick(View v) {
    if (_leftButtonListener != null) {
      _leftButtonListener.onClick(v);
    }
    dismiss();
  }
}
