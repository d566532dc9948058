/*
 * Builds a settings dialog that shows build, account and BaseConfig values and lets the user
 * change ad switches and trigger test ads. The constructor inflates the layout, sizes the window,
 * then wires each view. The skip-ad toggle sets a static flag at once and the debug-ad toggle
 * saves a preference at once. The ad buttons call ObraRenUnityHelper directly, and only the
 * confirm button saves the debug-mode choice before closing.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.SPUtils;
import com.little.bird.evolution.gp.R;
import com.obraren.sceneadsdk.base.util.toast.ToastMaker;

import org.cocos2dx.javascript.utils.ObraRenNativeAdLoader;
import org.cocos2dx.javascript.utils.ObraRenUnityHelper;

public class DMDialog extends AppCompatDialog {

    public DMDialog(Context context) {
        super(context);
        // Inflating with a null root drops the layout root's own size parameters, which is why
        // setWindowSize sets the window width afterwards.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dm, null);
        setContentView(view);
        // Runs after setContentView so that it adjusts the window attributes of the dialog already
        // holding its content.
        setWindowSize();
        TextView textView = view.findViewById(R.id.tv_app_version);
        textView.setText("版本:103");
        CheckBox cb_debug_mode = view.findViewById(R.id.cb_debug_mode);
        // The box starts checked when isDebug is false, the inverse of the flag, and the confirm
        // handler depends on that inversion.
        cb_debug_mode.setChecked(!BaseConfig.isDebug);
         CheckBox cb_skipAd = view.findViewById(R.id.cb_skipAd);
        cb_skipAd.setChecked(ObraRenUnityHelper.isSkipAd);
        cb_skipAd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  // Only the static flag changes, so the choice lasts while the process lives and
                  // is not saved by this code.
                  ObraRenUnityHelper.isSkipAd = isChecked;
                  ToastMaker.makeToast(context, isChecked? "跳过广告" : "观看广告", 1000).show();
            }
        });
        TextView tv_package = view.findViewById(R.id.tv_package);
        tv_package.setText("包名:com.little.bird.evolution.gp");
        CheckBox cb_debug_ad = view.findViewById(R.id.cb_debug_ad);
        // Reads the saved preference, defaulting to false when the key has never been written.
        cb_debug_ad.setChecked(SPUtils.getInstance().getBoolean(SpKey.KEY_DEBUGAD, false));
        cb_debug_ad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved immediately rather than on confirm, and BaseConfig is not touched here,
                // which is why the toast asks for a restart.
                SPUtils.getInstance().put(SpKey.KEY_DEBUGAD, isChecked);
                ToastMaker.makeToast(context, isChecked? "使用测试广告位，请重启应用" : "使用正式广告位，请重启应用", 1000).show();
            }
        });
        EditText et_userId = view.findViewById(R.id.et_userId);
         // When userLoginData is null both id fields stay empty; appending "" turns the user id
         // into text.
         et_userId.setText(ObraRenUnityHelper.userLoginData != null? ObraRenUnityHelper.userLoginData.getAccountDto().getUserId() + "": "");
        EditText et_deviceId = view.findViewById(R.id.et_device_id);
        et_deviceId.setText(ObraRenUnityHelper.userLoginData != null? ObraRenUnityHelper.userLoginData.getAccountDto().getDeviceId() : "");
        EditText et_channel = view.findViewById(R.id.et_channel_id);
        et_channel.setText(BaseConfig.channel);

        // These fields show the BaseConfig values as they were when the dialog was built; no
        // handler here reads edits back.
        EditText et_topOnKey = view.findViewById(R.id.tv_topOnKey);
        et_topOnKey.setText(BaseConfig.appkey);
        EditText et_topOnId = view.findViewById(R.id.tv_topOnId);
        et_topOnId.setText(BaseConfig.appId);
        EditText et_ironKey  = view.findViewById(R.id.tv_ironKey);
        et_ironKey.setText(BaseConfig.ironSourceAppKey);
        EditText et_adjustToken  = view.findViewById(R.id.tv_adjustToken);
        et_adjustToken.setText(BaseConfig.adjustAppToken);
        EditText et_rewardid1  = view.findViewById(R.id.tv_rewardid1);
        et_rewardid1.setText(BaseConfig.rewardUnitId);
        EditText et_rewardid2  = view.findViewById(R.id.tv_rewardid2);
        et_rewardid2.setText(BaseConfig.rewardUnitId2);
        EditText et_interid  = view.findViewById(R.id.tv_interid);
        et_interid.setText(BaseConfig.interUnitId);
        EditText et_prdid  = view.findViewById(R.id.tv_prdid);
        et_prdid.setText(BaseConfig.prdid);
        EditText et_taAppId  = view.findViewById(R.id.tv_taAppId);
        et_taAppId.setText(BaseConfig.taAppId);
        Button btn_playAd = view.findViewById(R.id.btn_playAd);
         btn_playAd.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // This call and the interstitial button's call differ only in the third argument,
                 // "0" here and "1" there.
                 ObraRenUnityHelper.playAd("","obraren", "0", "3", "1000000");
             }
         });
        Button btn_playInter = view.findViewById(R.id.btn_playInter);
              btn_playInter.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      ObraRenUnityHelper.playAd("","obraren", "1", "3", "1000000");
                  }
              });
        Button btn_playNativeAd = view.findViewById(R.id.btn_playNativeAd);
        btn_playNativeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObraRenUnityHelper.showAdWithMarginTop("game","960");
            }
        });

        Button btn_hideNativeAd = view.findViewById(R.id.btn_hideNativeAd);
        btn_hideNativeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  ObraRenUnityHelper.HideNativeAd("true");
            }
        });
        Button btn_confirm = view.findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // The box starts as !isDebug, so equality means it was toggled
                  Boolean restart = false;
                  // Example: with isDebug false the box starts checked. Unchecking it makes both
                  // values false, so KEY_DEBUG is stored as false and the restart toast appears,
                  // while leaving it checked writes nothing.
                  if(cb_debug_mode.isChecked() == BaseConfig.isDebug){
                      SPUtils.getInstance().put(SpKey.KEY_DEBUG, cb_debug_mode.isChecked());
                      restart = true;
                  }
                  if (restart) {
                      ToastMaker.makeToast(context, "请重启应用", 1000).show();
                  }
                  // The dialog closes whether or not anything was saved.
                  dismiss();
            }
        });

    }
    private void setWindowSize() {
        Window window = getWindow();
        // A transparent background leaves only the inflated layout visible around its content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
         // Width is 306 dp, from 330 - 24. The height keeps the window's existing value.
         params.width = ObraRenNativeAdLoader.dip2px(getContext(), 330 - 24);
        // The window is centered on screen, with its height left as it was.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


}
