/*
 * Builds a bottom-anchored action sheet with an optional message row, one row per button and a
 * cancel row, sized to the display. Callers set buttons with setButtons, optionally a message,
 * then call build or show. build reads the button array unconditionally, so setButtons must come
 * first. A button tap reports its index to the listener and then dismisses; cancel only dismisses.
 */
package com.elbedex.wizapp.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.DialogSheetBinding;
import com.elbedex.wizapp.binding.SheetItemBinding;

/**
 * 一个模拟iOS风格的列表式操作Dialog封装(根据手机屏幕宽度自动适配，从屏幕底部弹出)
 */
public class IosSheetDialog extends Dialog implements DialogInterface {
  public IosSheetDialog(Context context) {
    super(context, R.style.ios_sheet_style);
  }

  /**
   * iosSheet 构建器
   */
  public static class IosSheetBuilder {
    /**
     * Receives the dialog and the tapped row's zero-based index; when null, taps only dismiss.
     */
    private DialogInterface.OnClickListener listener;
    private CharSequence message;
    private CharSequence cancelText;
    private Context context;
    private SheetButton[] buttons;
    private IosSheetDialog dialog;

    public IosSheetBuilder(Context context) {
      this.context = context;
      // Defaults to the cancel string resource; nothing else in the builder changes it.
      this.cancelText = context.getText(R.string.cancel);
    }

    public IosSheetDialog build() {
      LayoutInflater inflater = LayoutInflater.from(context);

      DialogSheetBinding binding = DialogSheetBinding.inflate(inflater, null, false);
      // Click handlers read this local, so they act on the dialog from this build.
      final IosSheetDialog dialog = this.dialog = new IosSheetDialog(context);

      // An empty or null message hides the message row, which also changes how the first button is
      // styled below.
      if (TextUtils.isEmpty(message)) {
        binding.messageText.setVisibility(View.GONE);
      } else {
        binding.messageText.setText(message);
      }

      int size = buttons.length;
      for (int i = 0; i < size; i++) {
        SheetItemBinding item = SheetItemBinding.inflate(inflater, binding.buttonContainer, false);
        // An iconRes of 0 means no icon; otherwise the icon is tinted with the title's color.
        if (buttons[i].iconRes != 0) {
          item.icon.setVisibility(View.VISIBLE);
          item.icon.setImageResource(buttons[i].iconRes);

          item.icon.setColorFilter(buttons[i].color);
        } else {
          item.icon.setVisibility(View.GONE);
        }

        item.titleText.setText(buttons[i].title);
        item.titleText.setTextColor(buttons[i].color);

        // With no message the first row sits at the top edge, so it drops its divider and takes
        // the top-corner background. With one button and no message both branches run, and the
        // bottom background, set later, wins.
        if ((i == 0) && TextUtils.isEmpty(message)) {
          item.divider.setVisibility(View.GONE);
          item.itemLayout.setBackgroundResource(R.drawable.iossheet_top_btn_selector);
        }

        if (i == (buttons.length - 1)) {
          item.itemLayout.setBackgroundResource(R.drawable.iossheet_bottom_btn_selector);
        }

        // Copied into a final local so each listener reports its own row index.
        final int index = i;
        item.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onClick(dialog, index);
            }
            // Runs after the listener, so the listener acts before the sheet closes.
            dialog.dismiss();
          }
        });

        binding.buttonContainer.addView(item.getRoot());
      }

      binding.cancelButton.setText(cancelText);
      binding.cancelButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
          });

      WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics dm = new DisplayMetrics();
      manager.getDefaultDisplay().getMetrics(dm);

      Window mWindow = dialog.getWindow();
      mWindow.setWindowAnimations(R.style.ios_sheet_anim);
      mWindow.setBackgroundDrawableResource(android.R.color.transparent);
      WindowManager.LayoutParams lp = mWindow.getAttributes();
      lp.width = dm.widthPixels;
      lp.gravity = Gravity.BOTTOM;
      lp.y = 0;
      mWindow.setAttributes(lp);

      binding.getRoot().setMinimumWidth(dm.widthPixels);

      ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      // Measures the content at exact screen width with unbounded height, and fixes the height at
      // 70% of the screen only when the content is taller. Otherwise WRAP_CONTENT stays. On a
      // 1080x2400 display the cap is 1680 px and the content width is 1047 px (1080 x 0.97
      // truncated).
      int screenHeight = (int) (dm.heightPixels * 0.7) ;
      binding.getRoot().measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      int contentHeight = binding.getRoot().getMeasuredHeight();
      if (contentHeight > screenHeight) {
        contentParams.height = screenHeight;
      }
      contentParams.width = (int) (dm.widthPixels * 0.97);

      dialog.setContentView(binding.getRoot(), contentParams);

      return dialog;
    }

    public IosSheetBuilder setButtons(SheetButton[] buttons, DialogInterface.OnClickListener listener) {
      // Copies each entry into a new SheetButton, so later edits to the caller's array or objects
      // do not alter rows built afterwards.
      this.buttons = new SheetButton[buttons.length];
      for (int i = 0, size = buttons.length; i < size; i++) {
        this.buttons[i] = new SheetButton(buttons[i].title, buttons[i].iconRes, buttons[i].color);
      }
      this.listener = listener;
      return this;
    }

    public IosSheetBuilder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public IosSheetDialog show() {
      // Builds a fresh dialog on every call, so calling show twice produces two separate sheets.
      dialog = build();
      dialog.show();
      return dialog;
    }
  }

  /**
   * iosSheet 的按钮信息
   */
  public static final class SheetButton {
    public static final int COLOR_RED = Color.parseColor("#FFFD4A2E");
    public static final int COLOR_BLUE = Color.parseColor("#4595E6");

    public SheetButton(String title, @DrawableRes int iconRes, int color) {
      this.title = title;
      this.color = color;
      this.iconRes = iconRes;
    }

    public SheetButton(String title, int color) {
      this.title = title;
      this.color = color;
      this.iconRes = 0;
    }

    public String title;
    public int color;
    /**
     * Package-private, unlike title and color; 0 means no icon.
     */
    @DrawableRes
    int iconRes;
  }
}
