/*
 * Drives a React Native device panel for a group instead of a single device. Commands go through
 * the group instance created in the constructor. Dp reads and the panel's devInfo map come from
 * one member that CommonUtil.getOnlineDev picks from the cached group bean. Group listener
 * callbacks and the onEvent handlers for name edits and general events are passed to the panel
 * through the inherited mPanelEventPresenter. Property reads and saves run as RNPanelBusiness
 * requests kept in the inherited mBusiness list, so onDestroy can tear them down along with the
 * group instance.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.sdk.panel.base.business.RNPanelBusiness;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.event.GeneralEventModel;
import com.tuya.sdk.panel.event.GroupNameEditEvent;
import com.tuya.sdk.panel.event.type.GroupNameEditEventModel;
import com.tuya.sdk.panel.event.type.IGeneralEvent;
import com.tuya.smart.R;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.Map;

public class RNGroupPanelPresenter extends RNPanelPresenter implements GroupNameEditEvent, IGeneralEvent, IGroupListener {
    /**
     * Group identity used for the SDK group instance, cached bean lookups, property requests (sent
     * as its decimal string) and the alarm intent extras.
     */
    private final long mGroupId;
    private long mHomeId;
    private ITuyaGroup mTuyaGroup;
    /**
     * Supplied by the caller and used only as the gwid and devid extras of the two alarm screens;
     * dp reads and devInfo use the chosen member's id instead.
     */
    private String mDevId;

    public RNGroupPanelPresenter(Activity activity, long homeId, long groupId, String devId) {
        super(activity);
        mHomeId = homeId;
        mGroupId = groupId;
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
        // Registering here is what routes group dp reports into onDpUpdate; the instance itself is
        // released in onDestroy.
        mTuyaGroup.registerGroupListener(this);
        mDevId = devId;
    }

    @Override
    public void send(String dps, IResultCallback resultCallback) {
        // Leaves the publish channel to the SDK's default; sendByIntranet and sendByInternet pin
        // it to local or cloud delivery instead.
        mTuyaGroup.publishDps(dps, resultCallback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback resultCallback) {
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal,resultCallback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback resultCallback) {
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet,resultCallback);
    }

    /**
     * A group has no dp state of its own: the member that drives the panel is asked, and its value
     * goes to the panel as the group's dpDataChange.
     */
    @Override
    public void getDp(final String dpId, final IResultCallback callback) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        // A missing group bean and a group where no member is picked both end in the same
        // GROUP_NOT_EXIST error.
        final DeviceBean member = groupBean == null ? null : CommonUtil.getOnlineDev(groupBean.getDeviceBeans());
        if (member == null) {
            callback.onError("GROUP_NOT_EXIST", "no device in group " + mGroupId);
            return;
        }
        TuyaHomeSdk.newDeviceInstance(member.getDevId()).getDp(dpId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                JSONObject dp = new JSONObject();
                // Builds a one-entry object from the member's dps map at success time; for example
                // dpId "1" with a stored true gives {"1":true}. It is published before
                // callback.onSuccess, so the panel gets the dp event before the caller hears of
                // success.
                dp.put(dpId, member.getDps().get(dpId));
                mPanelEventPresenter.publishDps(dp.toJSONString());
                callback.onSuccess();
            }
        });
    }

    @Override
    public void gotoDpAlarmActivity(String dpId, String title, int type, int bgColor) {
        // The dp alarm screen gets mDevId as both gateway and device id, plus the group id under
        // the activity's own key constant.
        Intent intent = new Intent(mActivity, NewDpAlarmActivity.class);
        //---------补充数据
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dpId);
        intent.putExtra("extra_task_name", title);
        intent.putExtra("extra_repeat_mode", type);
        intent.putExtra(NewDpAlarmActivity.EXTRA_GROUP_ID, mGroupId);
        intent.putExtra("extra_title_background_color", bgColor);
        mActivity.startActivity(intent);
    }

    @Override
    public void gotoAlarmActivity(String dpId) {
        // The group alarm screen reads the group id under the literal "extra_group_id" key, unlike
        // the dp alarm screen.
        Intent intent = new Intent(mActivity, GroupAlarmActivity.class);
        intent.putExtra("extra_group_id", mGroupId);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dpId);
        mActivity.startActivity(intent);
        // Must follow startActivity to apply the slide-in-right transition to that launch.
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        RNPanelBusiness business = new RNPanelBusiness();
        // Both listener paths check callback for null, and errors are reported with the code and
        // message taken from businessResponse, not from the errorMsg argument.
        business.getDeviceProperty(1, mGroupId + "", new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map result, String errorMsg) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
        // Tracked so RNPanelPresenter.onDestroy can call onDestroy on the request if it is still
        // pending when the panel closes.
        mBusiness.add(business);
    }

    @Override
    public void saveDeviceProperty(String key, String value, final IResultCallback callback) {
        RNPanelBusiness business = new RNPanelBusiness();
        business.saveDeviceProperty(1, mGroupId + "", key, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        // Same cleanup tracking as getDeviceProperty; each call adds one more entry to the list.
        mBusiness.add(business);
    }


    @Override
    public WritableMap getDevInfo() {
        // Returns null, rather than an empty map, when there is no group bean or no member is
        // picked; otherwise it delegates to the per-device builder.
        DeviceBean member = null;
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            member = CommonUtil.getOnlineDev(groupBean.getDeviceBeans());
        }
        if (member == null) {
            return null;
        }
        return getDevInfo(member);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        writableMap.putBoolean("isOnline", deviceBean.getIsOnline());
        writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        writableMap.putInt("ability", deviceBean.getAbility());
        writableMap.putString("icon", deviceBean.getIconUrl());
        writableMap.putString("devId", deviceBean.getDevId());
        writableMap.putString("gwId", deviceBean.getDevId());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            writableMap.putString("name", groupBean.getName());
        }
        // Converts the attribute through its string form into a double, so a value of 12 is sent
        // as 12.0.
        writableMap.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            writableMap.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        writableMap.putString("groupId", String.valueOf(mGroupId));
        writableMap.putString("ui", deviceBean.getUi());
        writableMap.putString("verSw", deviceBean.getVerSw());
        writableMap.putBoolean("isShare", deviceBean.getIsShare());
        writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        writableMap.putBoolean("isVDevice", false);
        // Takes the ui text before the first underscore; for example "abc_v2" gives "abc", and a
        // ui with no underscore is sent whole.
        writableMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        writableMap.putString("bv", deviceBean.getBv());
        writableMap.putString("uiPhase", deviceBean.getUiPhase());
        writableMap.putString("productId", deviceBean.getProductId());
        writableMap.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        writableMap.putString("pcc", "");
        writableMap.putString("nodeId", "");
        // Sent as a double because the map has no long setter; ids up to 2^53 keep their exact
        // value.
        writableMap.putDouble("homeId", mHomeId);
        writableMap.putString("parentId",deviceBean.getMeshId());
        writableMap.putString("uuid",deviceBean.getUuid());
        writableMap.putInt("appId",mActivity.getResources().getInteger(R.integer.appId));
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mHomeId);
        // isAdmin is left out entirely, not set false, when the home bean is not cached.
        if (homeBean != null) {
            writableMap.putBoolean("isAdmin", homeBean.isAdmin());
        }
        return writableMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls super first, which unregisters from the event bus and destroys pending requests,
        // and then releases the group instance.
        mTuyaGroup.onDestroy();
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void onEvent(GroupNameEditEventModel model) {
        // A group rename only triggers an empty deviceChanged event; the new name reaches the
        // panel through a later devInfo read.
        mPanelEventPresenter.deviceChanged();
    }

    @Override
    public void onEvent(GeneralEventModel generalEventModel) {
        mPanelEventPresenter.generalEvent(generalEventModel);
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {
        // Group dp reports are passed on as the raw string and become a dpDataChange event, the
        // same path getDp uses.
        mPanelEventPresenter.publishDps(dpStr);
    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dps) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
    }
}
