/* Stand-in for the SweetAlert library's SweetAlertDialog with the edit-text fields this app reads,
 * which the served library lacks: a small Dialog built in code. Its type shows as a solid coloured
 * shape (error red, success green, warning orange) or, for the custom-image type, as that image. */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    private static final int[] TYPE_COLORS = {0, Color.rgb(0xD3, 0x2F, 0x2F), Color.rgb(0x38, 0x8E, 0x3C),
            Color.rgb(0xF5, 0x7C, 0x00)};

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final LinearLayout mLayout;
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mContent;
    private final Button mConfirmButton;
    private final Button mCancelButton;
    private final List<EditText> mEditTexts = new ArrayList<>();
    private OnSweetClickListener mConfirmListener;
    private OnSweetClickListener mCancelListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setPadding(40, 40, 40, 40);
        mImage = new ImageView(context);
        if (alertType > NORMAL_TYPE && alertType < CUSTOM_IMAGE_TYPE) {
            ShapeDrawable shape = new ShapeDrawable(new OvalShape());
            shape.getPaint().setColor(TYPE_COLORS[alertType]);
            shape.setIntrinsicWidth(96);
            shape.setIntrinsicHeight(96);
            mImage.setImageDrawable(shape);
        }
        mTitle = new TextView(context);
        mTitle.setTextSize(20);
        mContent = new TextView(context);
        mConfirmButton = new Button(context);
        mConfirmButton.setOnClickListener(this);
        mCancelButton = new Button(context);
        mCancelButton.setOnClickListener(this);
        mCancelButton.setVisibility(View.GONE);
        for (View view : new View[]{mImage, mTitle, mContent, mCancelButton, mConfirmButton})
            mLayout.addView(view);
        setContentView(mLayout);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContent.setText(text);
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        mImage.setImageResource(resourceId);
        return this;
    }

    public SweetAlertDialog addEditText(String hint, String text) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setText(text);
        mEditTexts.add(editText);
        mLayout.addView(editText, mLayout.indexOfChild(mCancelButton));
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelButton.setText(text);
        mCancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public String getEditTextText() {
        return mEditTexts.get(0).getText().toString();
    }

    public String getTwoEditTextText1() {
        return getEditTextText();
    }

    public String getTwoEditTextText2() {
        return mEditTexts.get(1).getText().toString();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, either button calls dismiss() at once, while the library's dialog
        // closes with dismissWithAnimation().
        OnSweetClickListener listener = view == mConfirmButton ? mConfirmListener : mCancelListener;
        if (listener != null)
            listener.onClick(this);
        else
            dismiss();
    }
}
