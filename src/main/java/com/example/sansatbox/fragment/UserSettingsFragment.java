/*
 * Shows the account screen: a list of account properties, a QR code for the account, another for
 * an app download link, and a field where a code is typed and sent. The list and the account code
 * are built from the first entry of DataRepository.loginList. onResume redraws the codes, and any
 * message delivered to the public handler rebuilds the list and the codes while the fragment is
 * resumed. The connect button hands the typed code to the registered EventCallback as event 5, 6.
 */
package com.example.sansatbox.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.example.sansatbox.R;
import com.example.sansatbox.callback.EventCallback;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.AccountInfo;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.util.MacAddress;
import com.example.sansatbox.util.QrCodes;
import com.example.sansatbox.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSettingsFragment extends  BaseFragment
        implements Handler.Callback, View.OnClickListener, View.OnFocusChangeListener {

    ImageView accountQrImage;
    ImageView downloadQrImage;
    private ListView userList;
    RelativeLayout codeContainer;
    SimpleAdapter adapter;
    private Button connectButton;
    private EditText codeInput;
    /**
     * Last text read from codeInput, refreshed on focus, container taps and connect clicks.
     */
    private String userCode;
    /**
     * Receiver of the connect event; while it is null, connect clicks do nothing.
     */
    private EventCallback listener;
    /**
     * Created in onCreateView with this fragment as its callback, so messages land in
     * handleMessage; it is null before the view exists.
     */
    public Handler handler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_settings_user, container, false);
        userList = (ListView) view.findViewById(R.id.settings_user_list);
        // Each row map's "propertyName" and "property" values fill tv_property_name and
        // tv_property of settings_item.
        adapter = new SimpleAdapter(getActivity(),buildProperties(), R.layout.settings_item,
                new String[]{"propertyName", "property"},
                new int[]{R.id.tv_property_name, R.id.tv_property});
        connectButton = (Button) view.findViewById(R.id.btn_user_connect);
        connectButton.setOnClickListener(this);
        codeInput = (EditText) view.findViewById(R.id.tv_user_pwd);
        codeInput.setOnFocusChangeListener(this);
        codeInput.setOnClickListener(this);
        codeContainer = (RelativeLayout) view.findViewById(R.id.tv_usr_pwd_handle);
        codeContainer.setOnClickListener(this);
        userList.setAdapter(adapter);
        // Not focusable, so D-pad focus skips the list.
        userList.setFocusable(false);
        accountQrImage = (ImageView)view.findViewById(R.id.setting_user_qrcode);
        downloadQrImage = (ImageView)view.findViewById(R.id.setting_download_qrcode);
        handler = new Handler(this);
        return view;
    }

    @Override
    public void onResume() {
        // Puts the saved code back into the field before the QR codes are redrawn.
        userCode = AppConfig.getSavedUserCode();
        codeInput.setText(userCode);
        refreshQrCodes();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    /**
     * Draws two QR codes. The download code uses the URL chosen by a case-insensitive brand match.
     * The account code uses the first login's user code followed directly by the device MAC
     * address. Without a non-empty user code, the account image keeps what it showed.
     */
    public void refreshQrCodes() {
        Bitmap qrImg = null;
        // The download link depends on the device brand.
        String url = "http://files.vendor-two.example/apps/player.apk";
        if (android.os.Build.BRAND.equalsIgnoreCase("NEMO")) {
            url = "http://ftp.vendor-one.example/player-hd.apk";
       } else if (android.os.Build.BRAND.equalsIgnoreCase("PinguimTv")) {
            url = "http://files.vendor-two.example/apps/player-tv.apk";
        }
        Logger.debug("tvbox", "setqr ControlHttp.mListLogin.size() = "
                + DataRepository.loginList.size());
        if (url != null) {
            qrImg = QrCodes.createBitmap(url);
            Logger.debug("tvbox", "setqr bitmap =  " + qrImg);
            downloadQrImage.setImageBitmap(qrImg);
        }
        if (DataRepository.loginList != null
                && DataRepository.loginList.size() > 0
                && ((AccountInfo) DataRepository.loginList.get(0)).getUserCode() != null
                && ((AccountInfo) DataRepository.loginList.get(0)).getUserCode().length() > 0) {
            String code = ((AccountInfo) DataRepository.loginList.get(0)).getUserCode();
            qrImg = QrCodes.createBitmap(code + MacAddress.getMacAddress(getActivity()));
            Logger.debug("tvbox", "setqr bitmap =  " + qrImg);
            accountQrImage.setImageBitmap(qrImg);
        }

    }

    /**
     * Builds the rows of the property list, in display order, as maps with the two keys the
     * adapter reads. With a non-null first login it adds package, brand-dependent date rows,
     * status, user id, MAC and serial number; otherwise only MAC and serial number.
     */
    private List buildProperties() {
        List usageList = new ArrayList();
        if (DataRepository.loginList != null
                && DataRepository.loginList.size() > 0) {
            AccountInfo info = (AccountInfo) DataRepository.loginList.get(0);
            if (info != null) {
                Logger.debug("userinfo", " minfos.getPackage() = "
                        + info.getPackageName());
                Map packageMap = new HashMap();
                packageMap.put("propertyName", getString(R.string.mpackage));
                packageMap.put("property", info.getPackageName());
                usageList.add(packageMap);
                // Brand tests here use case-sensitive contains, unlike the equalsIgnoreCase
                // matches in refreshQrCodes. A brand matching none of the three names gives seven
                // rows: package, duration, start & expire, status, user id, MAC and serial. The
                // start-only brand gives six rows, and the two excluded brands give five.
                if (!(android.os.Build.BRAND.contains("LEXUZNET") || android.os.Build.BRAND
                        .contains("HighTV"))) {
                    if (android.os.Build.BRAND.contains("NEMO")) {
                        Map startMap = new HashMap();
                        startMap.put("propertyName", getString(R.string.start));
                        startMap.put("property", info.getStartDate());
                        usageList.add(startMap);
                    } else {
                        Map monthMap = new HashMap();
                        monthMap.put("propertyName",
                                getString(R.string.duration));
                        // The duration reads as the month count, a space and the localized months
                        // word.
                        monthMap.put(
                                "property",
                                info.getMonths() + " "
                                        + getString(R.string.months));
                        usageList.add(monthMap);
                        Map expireMap = new HashMap();
                        expireMap.put("propertyName",
                                getString(R.string.start) + " & "
                                        + getString(R.string.expire_date));
                        expireMap.put(
                                "property",
                                info.getStartDate() + "/" + info.getExpireDate());
                        usageList.add(expireMap);
                    }
                }
                Map statusMap = new HashMap();
                statusMap.put("propertyName", getString(R.string.status));
                statusMap.put("property", info.getStatus());
                usageList.add(statusMap);
                Map userMap = new HashMap();
                userMap.put("propertyName", getString(R.string.user_id));
                userMap.put("property", info.getUserId());
                usageList.add(userMap);
                Map macMap = new HashMap();
                macMap.put("propertyName", getString(R.string.mac_id));
                macMap.put("property", MacAddress.getMacAddress(getActivity()));
                usageList.add(macMap);
                Map snMap = new HashMap();
                snMap.put("propertyName", getString(R.string.sn));
                snMap.put("property", AppConfig.getSerialNumber(getActivity()));
                usageList.add(snMap);
                // Returning here keeps the MAC and serial rows below from being added a second
                // time.
                return usageList;
            }
        }
        Map macMap = new HashMap();
        macMap.put("propertyName", getString(R.string.mac_id));
        macMap.put("property", MacAddress.getMacAddress(getActivity()));
        usageList.add(macMap);
        Map snMap = new HashMap();
        snMap.put("propertyName", getString(R.string.sn));
        snMap.put("property", AppConfig.getSerialNumber(getActivity()));
        usageList.add(snMap);
        return usageList;

    }

    /**
     * Clicks on codeInput itself reach the default case and change nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_usr_pwd_handle:
            // Tapping the container stops codeInput mirroring the container's state, focuses it
            // and forces the soft keyboard open; onFocusChange restores the mirroring when focus
            // leaves.
            codeInput.setDuplicateParentStateEnabled(false);
            userCode = codeInput.getText().toString();
            codeInput.requestFocusFromTouch();
            InputMethodManager imm = (InputMethodManager) codeInput.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(codeInput, InputMethodManager.SHOW_FORCED);
            break;
        case R.id.btn_user_connect:
            userCode = codeInput.getText().toString();
            Logger.debug("tvbox", "onClick mcode = " + userCode);
            // The toast and the event only happen with a listener set; the code is passed as the
            // third argument of event 5, 6.
            if (listener != null) {
                ToastUtil.makeText(getActivity(), "please wait").show();
                listener.onEvent(5, 6, userCode);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.debug("tvbox", "usersettings onFocusChange " + hasFocus);
        if (v == codeInput) {
            Logger.debug("tvbox", "muserCode usersettings onFocusChange");
            if (hasFocus) {
                userCode = codeInput.getText().toString();
                // Puts the cursor after the existing text so typing appends.
                codeInput.setSelection(userCode.length());
            } else {
                codeInput.setDuplicateParentStateEnabled(true);
            }
        }

    }

    /**
     * Ignores the message's contents. While resumed, it builds a new adapter from fresh
     * properties, since the first adapter keeps the list it was created with, then redraws the QR
     * codes. Returning false leaves the message unmarked as handled, so Handler's own
     * handleMessage also runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Logger.debug("tvbox", "usersettings handleMessage");
        if (resumed) {
            adapter = new SimpleAdapter(getActivity(), buildProperties(),
                    R.layout.settings_item,
                    new String[]{"propertyName", "property"},
                    new int[]{R.id.tv_property_name, R.id.tv_property});
            userList.setAdapter(adapter);
            refreshQrCodes();
        }
        return false;
    }
}
