/*
 * Dialog for choosing an audio language and a subtitle language from rows of flag toggles, usable
 * by touch or D-pad. The constructor shows the dialog, then posts runnables that build one toggle
 * per comma-separated code, with ids 101 and up for audio and 201 and up for subtitles. Checking a
 * toggle unchecks the others in its row. Checking a subtitle starts a background request for its
 * URL, and while that runs, Enter on the OK row does nothing. Callers register an OK listener and
 * read the results through the getters.
 */
package com.syvivo.tuxchannel.CustomControls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.CusomClasses.HttpHelper;
import com.syvivo.tuxchannel.CusomClasses.Language;
import com.syvivo.tuxchannel.CusomClasses.Utils;
import com.syvivo.tuxchannel.R;

public class LanguageSelectionDialog extends Dialog implements View.OnClickListener {

  @BindView(R.id.availableAudiosLayout) LinearLayout _audiosLayout;
  @BindView(R.id.ok) Button _ok;

  private View.OnClickListener _okButtonListener;

  /**
   * Number of toggles built so far in each row; the nth audio toggle gets id 100+n, and the nth
   * subtitle toggle 200+n.
   */
  private int _audioCount = 0;
  private int _subtitleCount = 0;

  /**
   * These hold the checked toggle's id, not an index; -1 until something is checked.
   */
  private int _selectedAudio = -1;
  private int _selectedSubtitle = -1;
  @BindView(R.id.availableSubtitlesLayout) LinearLayout _subtitlesLayout;

  /********** Motion Control *********/
  private long mStartMoveTime;
  /**
   * Together with mStartMoveTime, throttles repeated moves in one direction to one per 300 ms.
   */
  private int mLastDirection;
  private int mConfigRow = 0;           //horizontal views line (0: audios | 1: subtitles | 2: ok button)
  private int mConfigCol = 0;           //for each line define the which element at the line are selected
  private Context mContext;

  /**
   * False while a subtitle URL request is running; Enter on the OK row is ignored until the
   * request's result arrives.
   */
  private boolean mSubtitlesGet = true;
  private String mSubtitleUrl;
  /**
   * The same comma list the subtitle toggles were built from, split again in the listener to map a
   * toggle id back to its code.
   */
  private String mSubtitlesAvailable;
  private String mItemId ;
  private String mType ;
  private String mSerialNumber;

  public LanguageSelectionDialog(Context context, boolean cancelable, String audios, String subtitles, String itemId, String type, String serialNumber)
  {
    super(context);

    mContext = context;

    setContentView(R.layout.language_menu);
    setCancelable(cancelable);

    // Must follow setContentView so the bound ids exist in the dialog's views.
    ButterKnife.bind(this);

    _ok.setOnClickListener(this);

    getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

    show();

    mSubtitlesAvailable = subtitles;
    mItemId = itemId;
    mType = type;
    mSerialNumber = serialNumber;

    // Each runnable reads its layout's measured height to size the flags, so a row measured at 0
    // gives flags of zero size.
    _audiosLayout.post(new Runnable() {
      @Override
      public void run() {
        // With a null or empty audio string the row stays empty and _audioCount stays 0.
        if (audios != null && !audios.isEmpty())
        {
          _audiosLayout.requestLayout();

          String[] audiosLangs = audios.split(",");
          for (String lang : audiosLangs)
          {
            // Incremented before the id is set, so the first toggle gets id 101.
            _audioCount++;

            Drawable img;

            // Codes not listed fall back to the same flag as spa, lat and und.
            switch (lang){
              case "eng":
                img = mContext.getResources().getDrawable(R.drawable.united_states);
                break;
              case "spa":
              case "lat":
              case "und":
                img = mContext.getResources().getDrawable(R.drawable.mexico);
                break;
              case "ita":
                img = mContext.getResources().getDrawable(R.drawable.italy);
                break;
              case "fra":
                img = mContext.getResources().getDrawable(R.drawable.france);
                break;
              default:
                img = mContext.getResources().getDrawable(R.drawable.mexico);
            }

            // Scales the flag to the row height while keeping its aspect ratio; for example a
            // 64x48 image in a 96 px row gets width 64*96/48 = 128.
            if (img != null)
              img.setBounds(0, 0, img.getIntrinsicWidth() * _audiosLayout.getMeasuredHeight() / img.getIntrinsicHeight(), _audiosLayout.getMeasuredHeight());

            ToggleButton button = new ToggleButton(mContext);

            _audiosLayout.addView(button);
            button.setCompoundDrawables(img, null, null, null);
            button.setWidth(img.getBounds().width());
            button.setHeight(_audiosLayout.getMeasuredHeight());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;

            button.setLayoutParams(params);
            button.setText("");

            // Ids follow the 100+n scheme, so the listener and the focus code can find each toggle
            // with findViewById without keeping a list.
            button.setId(_audioCount + 100);

            button.setTextOff("") ;
            button.setTextOn("") ;
            button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.config_buttons_selector));

            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
              {
                // Only the check event acts. The setChecked(false) calls below fire this listener
                // with false, which does nothing.
                if (isChecked)
                {
                  _selectedAudio = buttonView.getId();

                  // Unchecks every other audio toggle, making the row behave like a radio group.
                  // _selectedAudio is only set above, so it keeps its id even if that toggle is
                  // later tapped off.
                  for (int i = 1; i <= _audioCount ; i++)
                  {
                    if (buttonView.getId() != 100 + i)
                    {
                      ToggleButton otherButton = (ToggleButton)_audiosLayout.findViewById(100 + i);
                      otherButton.setChecked(false);
                    }
                  }
                }
              }
            });
          }
          // Focuses the toggle at the current cursor, initially the first audio toggle.
          selectCurrentButton();
        }
      }
    });

    _subtitlesLayout.post(new Runnable() {
      @Override
      public void run() {

        // The literal string "null" counts as absent, like null or empty. The row then stays empty
        // with _subtitleCount 0, which the D-pad code uses to skip the row.
        if (subtitles == null || subtitles.isEmpty() || subtitles.equals("null"))
          return;

        _subtitlesLayout.requestLayout();

        String[] subtitlesLangs = subtitles.split(",");

        for (String lang : subtitlesLangs)
        {
          _subtitleCount++;

          Drawable img;

          switch (lang){
            case "en-us":
              img = mContext.getResources().getDrawable(R.drawable.united_states);
              break;
            case "es-mx":
              img = mContext.getResources().getDrawable(R.drawable.mexico);
              break;
            case "fr":
              img = mContext.getResources().getDrawable(R.drawable.france);
              break;
            default:
              img = mContext.getResources().getDrawable(R.drawable.mexico);
          }

          if (img != null)
            img.setBounds(0, 0, img.getIntrinsicWidth() * _subtitlesLayout.getMeasuredHeight() / img.getIntrinsicHeight(), _subtitlesLayout.getMeasuredHeight());

          ToggleButton button = new ToggleButton(mContext);

          _subtitlesLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          button.setCompoundDrawables(img, null, null, null);
          button.setWidth(img.getBounds().width());
          button.setHeight(_subtitlesLayout.getMeasuredHeight());

          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          params.gravity = Gravity.CENTER_HORIZONTAL;

          button.setLayoutParams(params);
          button.setText("");

          // Subtitle ids use the same scheme offset by 200, so ids 201 and up.
          button.setId(_subtitleCount + 200);

          button.setTextOff("") ;
          button.setTextOn("") ;
          button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.config_buttons_selector));

          button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

              if (isChecked){

                _selectedSubtitle = buttonView.getId();

                for (int i = 1; i <= _subtitleCount; i++) {
                  if (buttonView.getId() != 200 + i) {
                    ToggleButton otherButton = (ToggleButton) _subtitlesLayout.findViewById(200 + i);
                    otherButton.setChecked(false);
                  }
                }

                //Get subtitbles
                String[] subtitlesLines = mSubtitlesAvailable.split(",");
                // A new task is made on each check because an AsyncTask instance can execute only
                // once.
                GetSubtitleUrlTask subtitleUrlTask = new GetSubtitleUrlTask();

                Language subtitlesLanguage = null;

                // Id 201 maps to index 0 of the list the toggles were built from, giving the
                // checked toggle's code. Codes not listed leave subtitlesLanguage null.
                switch (subtitlesLines[_selectedSubtitle - 201]){
                  case "en-us":
                    subtitlesLanguage = Language.eng;
                    break;
                  case "es-mx":
                    subtitlesLanguage = Language.spa;
                    break;
                  case "fr":
                    subtitlesLanguage = Language.fra;
                    break;
                  default:
                    break;
                }

                // The arguments arrive in doInBackground as strings[0] to strings[4] in this
                // order. The flag blocks Enter on OK until onPostExecute, but a tap on OK is not
                // blocked.
                subtitleUrlTask.execute(mItemId, Utils.SubtitlesLangFromLang(subtitlesLanguage), "0", mSerialNumber, mType);
                mSubtitlesGet = false;
              }
            }
          });

        }
      }
    });
  }

  /**
   * Turns the stored id into a zero-based index, so id 103 gives 2. With nothing chosen, -1 gives
   * -102.
   */
  public int getSelectedAudio()
  {
    return _selectedAudio - 101;
  }

  /**
   * Id 201 gives 0; with nothing chosen the result is -202.
   */
  public int getSelectedSubtitle()
  {
    return _selectedSubtitle - 201;
  }

  /**
   * Null until a subtitle request completes. With several requests, whichever finishes last sets
   * the value.
   */
  public String getSubtitleUrl(){
    return mSubtitleUrl;
  }

  /**
   * Moves a row/column cursor on key down: row 0 is audio, 1 is subtitles, 2 is OK. Key-up events
   * are always passed to the superclass.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {

    boolean handle = false;
    int action = event.getAction();

    int keyCode = event.getKeyCode();

    if (action == KeyEvent.ACTION_DOWN){

      switch (keyCode){

        case KeyEvent.KEYCODE_DPAD_UP:
          // A held key repeats quickly. A press at t=0 moves, a repeat at t=100 is ignored, one at
          // t=350 moves. A change of direction moves at once.
          if (System.currentTimeMillis() - mStartMoveTime > 300 || mLastDirection != KeyEvent.KEYCODE_DPAD_UP){
            mStartMoveTime = System.currentTimeMillis();
            mLastDirection = KeyEvent.KEYCODE_DPAD_UP;
            if (mConfigRow > 0){
              // With no subtitles, Up from the OK row goes straight to row 0, skipping the empty
              // row.
              if (_subtitleCount == 0)
                mConfigRow = 0;
              else
                mConfigRow--;
              selectCurrentButton();
            }
          }
          handle = true;
          break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          // With no subtitles the row skips to 1, so the move below lands on OK.
          if (_subtitleCount == 0 && mConfigRow < 2)
            mConfigRow = 1;
          // Row ends up 2 from row 0 or 1 here when there are no subtitles, because of the jump
          // above.
          if (System.currentTimeMillis() - mStartMoveTime > 300 || mLastDirection != KeyEvent.KEYCODE_DPAD_DOWN){
            mStartMoveTime = System.currentTimeMillis();
            mLastDirection = KeyEvent.KEYCODE_DPAD_DOWN;
            if (mConfigRow < 2){
              mConfigRow++;
              selectCurrentButton();
            }
          }
          handle = true;
          break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
          if (System.currentTimeMillis() - mStartMoveTime > 300 || mLastDirection != KeyEvent.KEYCODE_DPAD_RIGHT) {
            mStartMoveTime = System.currentTimeMillis();
            mLastDirection = KeyEvent.KEYCODE_DPAD_RIGHT;
            // The OK row has a single control, so Right does nothing there.
            switch (mConfigRow){
              case 0:
                if (mConfigCol < _audioCount - 1){
                  mConfigCol++;
                  selectCurrentButton();
                }
                break;
              case 1:
                if (mConfigCol < _subtitleCount - 1){
                  mConfigCol++;
                  selectCurrentButton();
                }
                break;
              default:
                break;
            }
          }
          handle = true;
          break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
          if (System.currentTimeMillis() - mStartMoveTime > 300 || mLastDirection != KeyEvent.KEYCODE_DPAD_LEFT) {
            mStartMoveTime = System.currentTimeMillis();
            mLastDirection = KeyEvent.KEYCODE_DPAD_LEFT;
            // Left checks only the column, so on the OK row it still lowers mConfigCol, which
            // changes which toggle gets focus after moving back up.
            if (mConfigCol > 0){
              mConfigCol--;
              selectCurrentButton();
            }
          }
          handle = true;
          break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
          // Enter on a toggle row checks the toggle under the cursor and never unchecks it. On the
          // OK row it clicks OK only when no subtitle request is pending.
          if (mConfigRow < 2){
            ToggleButton button = getCurrentButton();
            if (button != null)
              button.setChecked(true);
          }else if (mSubtitlesGet){
            Button okButton = (Button) findViewById(R.id.ok);
            okButton.callOnClick();
          }
          handle = true;
          break;
        default:
          break;
      }
    }

    if (action == KeyEvent.ACTION_UP) {
      // Resetting to 0 makes the next key down pass the 300 ms test, so separate presses are never
      // throttled.
      mStartMoveTime = 0;
    }

    // Unhandled keys, including Back and every key-up, get the dialog's default handling.
    if (handle)
      return true;
    else
      return super.dispatchKeyEvent(event);
  }

  /**
   * Focuses the control at mConfigRow/mConfigCol. Toggle rows clamp the column to their last
   * toggle, so moving to a shorter row lands on its last one.
   */
  private void selectCurrentButton() {
    switch (mConfigRow)
    {
      case 0:
        if (mConfigCol > _audioCount - 1)
          mConfigCol = Math.max(_audioCount - 1, 0);
        ToggleButton audioButton = (ToggleButton)_audiosLayout.findViewById(100 + mConfigCol + 1);
        // With no audio languages the row has no toggle to focus.
        if (audioButton != null)
          audioButton.requestFocus();
        break;

      case 1:
        if (mConfigCol > _subtitleCount - 1)
          mConfigCol = _subtitleCount - 1;
        // The D-pad code never sets row 1 while _subtitleCount is 0, so a subtitle toggle is
        // expected at this id.
        ToggleButton subtitleButton = (ToggleButton)_subtitlesLayout.findViewById(200 + mConfigCol +1 );
        subtitleButton.requestFocus();
        break;

      case 2:
        Button okButton = (Button)findViewById(R.id.ok);
        okButton.requestFocus();
        break;
      default:
        break;
    }
  }

  /**
   * Returns the toggle under the cursor, or null on the OK row or when no toggle has that id.
   */
  private ToggleButton getCurrentButton()
  {
    ToggleButton button = null;

    switch (mConfigRow){
      case 0:
        button = (ToggleButton)_audiosLayout.findViewById(100 + mConfigCol + 1);
        break;

      case 1:
        button = (ToggleButton)_subtitlesLayout.findViewById(200 + mConfigCol + 1);
        break;
      default:
        break;
    }

    return button;
  }

  public void setOnOKButtonClick(View.OnClickListener clickListener){

    _okButtonListener = clickListener;

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ok:
        if (_okButtonListener != null) {
          _okButtonListener.onClick(v);
        }
        break;
      default:
        break;
    }
    dismiss();
  }

  /**
   * Fetches the subtitle URL off the UI thread; onPostExecute then stores the result on the UI
   * thread.
   */
  private class GetSubtitleUrlTask extends AsyncTask<String, Void, String>  {

    @Override
    protected String doInBackground(String... strings) {
      return HttpHelper.gerSubtitleUrl(strings[0], strings[1], strings[2], strings[3], strings[4]);
    }

    @Override
    protected void onPostExecute(String subtitleUrl) {
      super.onPostExecute(subtitleUrl);

      setSubtitleUrl(subtitleUrl);
    }
  }

  private void setSubtitleUrl(String url){
    mSubtitleUrl = url;
    // Reopens the Enter-on-OK path that checking a subtitle closed.
    mSubtitlesGet = true;
  }
}
