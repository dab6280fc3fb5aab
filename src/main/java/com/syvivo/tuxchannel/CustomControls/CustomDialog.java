package com.syvivo.tuxchannel.CustomControls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.R;

/**
 * Message dialog with a title, a text and one or two buttons. Either button closes it; the left
 * one first runs the listener given to setOnLeftButtonClick.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

  @BindView(R.id.questionTextView) TextView _questionTextView;
  @BindView(R.id.contentTextView) TextView _contentTextView;
  @BindView(R.id.leftButton) Button _leftButton;
  @BindView(R.id.rightButton) Button _rightButton;
  @BindView(R.id.verticalLine) View _verticalLine;

  private View.OnClickListener _leftButtonListener;

  /**
   * An empty rightText leaves only the left button. With show set the dialog opens at once, so
   * callers never call show() themselves.
   */
  public CustomDialog(Context context, boolean cancelable, String title, String content, String leftText, String rightText, boolean show)
  {
    super(context);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.custom_dialog);
    setCancelable(cancelable);

    ButterKnife.bind(this);

    _questionTextView.setText(title);
    _contentTextView.setText(content);
    _leftButton.setText(leftText);
    _leftButton.setOnClickListener(this);
    if (rightText == null || rightText.isEmpty()) {
      _rightButton.setVisibility(View.GONE);
      _verticalLine.setVisibility(View.GONE);
    } else {
      _rightButton.setText(rightText);
      _rightButton.setOnClickListener(this);
    }

    getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

    if (show) {
      show();
    }
  }

  /**
   * Called on the left button before the dialog is dismissed.
   */
  public void setOnLeftButtonClick(View.OnClickListener clickListener){

    _leftButtonListener = clickListener;

  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.leftButton && _leftButtonListener != null) {
      _leftButtonListener.onClick(v);
    }
    dismiss();
  }
}
