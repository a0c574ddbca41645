/*
 * Handler that drives the license-check UI for License.verifyLicense, keyed on msg.what. Message 4
 * builds the shared License.progress dialog and 1 shows it. Messages 2 and 3 dismiss it and show a
 * failure or a success alert. Text is Chinese only when the language string is exactly zh-CN, and
 * English otherwise. The handler was built with the no-argument constructor, so it is tied to the
 * Looper of the thread that created it, and the dialogs are made and shown on that thread.
 */
package com.lenovo.leos.license;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class License$1  extends Handler
{
  private final Context context;
  private final String language;

  License$1(Context paramContext, String paramString)
  {
    super();
    this.context = paramContext;
    this.language = paramString;
  }

  public void handleMessage(Message msg) {
    switch (msg.what)
    {
    // This case only builds and configures the dialog. Message 1 must follow to show it, which is
    // why the other cases check for null first.
    case 4:
      License.progress = new ProgressDialog(this.context);
      String message = "zh-CN".equals(this.language) ? "正在验证包安装信息......" : "Validation package installation information......";

      License.progress.setMessage(message);
      License.progress.setTitle("");
      License.progress.setIndeterminate(true);
      License.progress.setCancelable(false);
      break;
    case 1:
      if (License.progress != null) {
        License.progress.show();
      }
      break;
    case 2:
      if (License.progress != null)
        License.progress.dismiss();
      String title2 = "zh-CN".equals(this.language) ? "验证结果" : "Verification Results";
      String message2 = "zh-CN".equals(this.language) ? "验证失败" : "Error!";

      new AlertDialog.Builder(this.context).setTitle(title2).setMessage(message2)
        .setPositiveButton("zh-CN".equals(this.language) ? "确定" : "OK", new DialogInterface.OnClickListener()
      {
        // Empty listener: pressing the button just closes the alert and does nothing else.
        public void onClick(DialogInterface arg0, int arg1)
        {
        }
      }).create().show();

      break;
    case 3:
      if (License.progress != null)
        License.progress.dismiss();
      String title3 = "zh-CN".equals(this.language) ? "验证结果" : "Verification Results";
      String message3 = "zh-CN".equals(this.language) ? "验证成功" : "Success!";

      new AlertDialog.Builder(this.context).setTitle(title3).setMessage(message3)
        .setPositiveButton("zh-CN".equals(this.language) ? "确定" : "OK", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface arg0, int arg1)
        {
        }
      }).create().show();
    }
  }
}
