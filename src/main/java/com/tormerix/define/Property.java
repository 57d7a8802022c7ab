/*
 * Works out at startup which optional POS SDK features this device has and keeps the answers as
 * flags in one shared object. The constructor reads the non-PCI system property. init then runs a
 * fixed series of independent try/catch probes. Each probe uses reflection to look for a class,
 * method or field, or tries to load a native library, and sets its flag to true on success or
 * false on any caught failure. It then records the app's external files path and logs the results.
 * Some flags, such as isLibExist, isPrintLibExist, the LED display type, eData mode and PIN
 * bypass, are never probed and change only through setters or direct writes to their public
 * fields.
 */
package com.tormerix.define;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.tormerix.log.LogUtil;
import com.tormerix.utils.AppTools;
import com.tormerix.utils.AppUtil;
import com.pos.sdk.security.PedRsaPinKey;
import com.pos.sdk.servicemanager.PosServiceManager;

import java.util.List;

public class Property {

    /**
     * Shared object created lazily by getInstance or init. It starts with the field defaults until
     * init has run on it.
     */
    private static Property instance = null;

    //是否存在通信库
    private boolean isLibExist = false;
    //是否存在打印库
    private boolean isPrintLibExist = false;
    //是否存在读卡器接口：com.pos.sdk.cardreader.PosCardReaderManager
    private boolean isCardReaderExist = false;
    //是否存在persist安全类接口：com.pos.sdk.security.PosSecurityManager
    private boolean isPersistApiExist = false;
    //是否存在getNumOfSpCount接口：com.pos.sdk.servicemanager.PosServiceManager
    private boolean ifGetSpNumApiExist = false;
    //是否支持国外卡
    private boolean ifSupportOverseaCards = true;
    //EMV 参数是否由SDK设置
    public  boolean ifEmvParamSetBySdk = true;
    //是否支持PIN密文接口
    public  boolean ifSupportEncPinVerify = false;
    //是否支持卡类型
    public  boolean ifSupportCardType = false;
    //是否支持PosEmvAppList.Capability
    public  boolean ifSupportSetAidCapability = false;
    //是否支持PosEmvAppList.ExCapability
    public  boolean ifSupportSetAidExCapability = false;
    // 是否支持把非接交易金额设为NULL
    public  boolean ifSupportSetContactlessAmtNULL = false;
    //sp总数
    public  int spNum = 1;
    //是否“非PCI” 系统属性关键字
    private  static final String NO_PCI = "ro.nopci";
    //是否“非PCI”
    public  boolean nopci = false;
    //默认支持pin by pass
    public  boolean ifForceSupportPinByPass = true;
    //PIN pad eData 模式，默认关闭
    public boolean eDataMode = false;
    //Application path
    private String appPath = "";

    /**
     * LED display type kept exactly as the setter passes it, default 0. Nothing in this class
     * interprets the number.
     */
    private  int contatctlessLedDisplay = 0;

    /**
     * Set by init to true only when PosPrinter has a public addBatchDataToCache(List) method.
     */
    private boolean ifSupportPrintOptimization = false;

    /**
     * AppUtil.getProp is given the default "false", so the flag is true only for the exact,
     * case-sensitive string "true". For example, "TRUE" or "1" leaves nopci false.
     */
    private Property() {
        String value = AppUtil.getProp(NO_PCI, "false");
        nopci = value.equals("true");
    }

    /**
     * The context must be non-null because it supplies the external files path at the end. The
     * probes write the flags of this object. Calling init again repeats every probe and overwrites
     * whatever a setter stored in a probed flag.
     */
    public void init(@NonNull Context context) {
        if (null == instance) {
            instance = new Property();
        }

        //判断是否是persist的安全接口
        try {
            // getMethod needs a public method with exactly the parameters (String, byte[]). The
            // class existing is not enough, so an older SDK that has the class without this method
            // lands in the NoSuchMethodException branch.
            Class sdkClass = Class.forName("com.pos.sdk.security.PosSecurityManager");
            sdkClass.getMethod("PedSetKeyEntry", new Class[]{String.class, byte[].class});
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在persist安全类接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "persist security class interface exist");
            isPersistApiExist = true;
        } catch (ClassNotFoundException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在PosSecurityManager类");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no PosSecurityManager class");
            isPersistApiExist = false;
        } catch (NoSuchMethodException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在PedSetKeyEntry方法");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no PedSetKeyEntry method");
            isPersistApiExist = false;
        } catch (SecurityException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "Trigger a SecurityException");
            isPersistApiExist = false;
        }

        //添加判断是否存在读卡器接口
        try {
            Class sdkClass = Class.forName("com.pos.sdk.cardreader.PosCardReaderManager");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在PosCardReaderManager类");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "PosCardReaderManager exist");
            // The class is known to exist at this point. The Android API level then chooses the
            // validator: below 22 uses validateSdkVersion and 22 or above uses
            // validateSdkVersionL, each with its own minimum string. If either validator throws an
            // Exception, the catch resets the flag to false even though the class was found.
            isCardReaderExist = true;
            //sdk版本有差别
            if (Build.VERSION.SDK_INT < 22) {
                LogUtil.si(getClass(), LogUtil.LOG_INIT, "Build.VERSION.SDK_INT < 22");
                //添加版本号验证
                AppTools.validateSdkVersion("2.0.38_20171204");
            } else {
                LogUtil.si(getClass(), LogUtil.LOG_INIT, "Build.VERSION.SDK_INT >= 22");
                AppTools.validateSdkVersionL("2.1.36_20171110");
            }
        } catch (Exception e) {
            isCardReaderExist = false;
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在PosCardReaderManager类");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no PosCardReaderManager class");
        }

        //判断当前是否有getNumOfSpCount方法
        try {
            Class sdkClass = Class.forName("com.pos.sdk.servicemanager.PosServiceManager");
            // This only checks that a no-argument getNumOfSpCount exists. It is never called here.
            // The SP count itself comes from getNumberOfSp further down.
            sdkClass.getMethod("getNumOfSpCount");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "getNumOfSpCount interface exist");
            ifGetSpNumApiExist = true;
        } catch (ClassNotFoundException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no PosServiceManager class");
            ifGetSpNumApiExist = false;
        } catch (NoSuchMethodException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no getNumOfSpCount method");
            ifGetSpNumApiExist = false;
        } catch (SecurityException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "Trigger a SecurityException");
            ifGetSpNumApiExist = false;
        }
//判断是否有setProperty的接口
        try {
            // sys.pos.main_sdk_version is written through AppUtil.setProp with the same value
            // whichever way this probe ends. Only the log output differs.
            Class sdkClass = Class.forName("com.pos.sdk.accessory.PosAccessoryManager");
            sdkClass.getMethod("setProperty", new Class[]{String.class, String.class});
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在setProperty安全类接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a setProperty security class interface");
            AppUtil.setProp("sys.pos.main_sdk_version", "2.0.37.20191225");
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在setProperty安全接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no setProperty security interface");
            AppUtil.setProp("sys.pos.main_sdk_version", "2.0.37.20191225");
        }

        //support for oversea cards
        try {
            // Throwable is caught because a missing library raises UnsatisfiedLinkError, which is
            // an Error, so catch(Exception) would not stop it. The field's default is true, so
            // before init runs it reads as supported.
            System.loadLibrary("BW_POS_Kernel_v1.0");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在BW_POS_Kernel_v1.0");
            ifSupportOverseaCards = true;
        } catch (Throwable e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在BW_POS_Kernel_v1.0");
            ifSupportOverseaCards = false;
        }

        //判断sp总数
        try {
            // The method's existence is checked by reflection before the direct call. On an SDK
            // without it, the direct call would raise NoSuchMethodError, which is an Error that
            // this catch(Exception) does not handle. Any Exception from getDefault or the call
            // resets spNum to 1. A returned 0 is stored as it is.
            Class sdkClass = Class.forName("com.pos.sdk.servicemanager.PosServiceManager");
            sdkClass.getMethod("getNumberOfSp");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在getNumberOfSp安全类接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a getNumberOfSp class interface");
            spNum = PosServiceManager.getDefault().getNumberOfSp();
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在getNumberOfSp安全接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no getNumberOfSp interface");
            spNum = 1;
        }

        // PIN快捷支付的RSA密文密码接口 True 表明有该接口函数
        try {
            Class sdkClass = Class.forName("com.pos.sdk.emvcore.PosEmvCoreManager");
            // The parameter type must match exactly: one PedRsaPinKey argument. A method with
            // other parameters counts as absent.
            sdkClass.getMethod("EmvGetIccRsaPinKey", new Class[]{PedRsaPinKey.class});
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在EmvGetIccRsaPinKey脱机密文PIN接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a EmvGetIccRsaPinKey class interface");
            ifSupportEncPinVerify = true;
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在EmvGetIccRsaPinKey脱机密文PIN接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no EmvGetIccRsaPinKey interface");
            ifSupportEncPinVerify = false;
        }

        try {
            // The method is looked up with List.class. A public overload taking ArrayList, or any
            // other exact type, would not match.
            Class posPrint = Class.forName("com.pos.sdk.printer.PosPrinter");
            posPrint.getMethod("addBatchDataToCache", new Class[]{List.class});
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a addBatchDataToCache class interface");
            ifSupportPrintOptimization = true;
        }  catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no addBatchDataToCache interface");
            ifSupportPrintOptimization = false;
        }

        // 判断PosEmvAppList是否有Capability字段
        try {
            Class sdkClass = Class.forName("com.pos.sdk.emvcore.PosEmvAppList");
            // getField finds public fields only, inherited ones included. A non-public Capability
            // field is treated as absent.
            sdkClass.getField("Capability");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a field Capability");
            ifSupportSetAidCapability = true;
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no field Capability");
            ifSupportSetAidCapability = false;
        }

        // 判断PosEmvAppList是否有ExCapability字段
        try {
            Class sdkClass = Class.forName("com.pos.sdk.emvcore.PosEmvAppList");
            sdkClass.getField("ExCapability");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a field ExCapability");
            ifSupportSetAidExCapability = true;
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no field ExCapability");
            ifSupportSetAidExCapability = false;
        }
        //获取Application path
        appPath = context.getExternalFilesDir("").getPath();

        // isLibExist and isPrintLibExist show only what setters stored, since init never changes
        // them. ifSupportCardType shows its default false unless a caller wrote the public field.
        LogUtil.si(getClass(), "isLibExist:" + isLibExist);
        LogUtil.si(getClass(), "isPrintLibExist:" + isPrintLibExist);
        LogUtil.si(getClass(), "isCardReaderExist:" + isCardReaderExist);
        LogUtil.si(getClass(), "isPersistApiExist:" + isPersistApiExist);
        LogUtil.si(getClass(), "ifGetSpNumApiExist:" + ifGetSpNumApiExist);
        LogUtil.si(getClass(), "ifSupportOverseaCards:" + ifSupportOverseaCards);
        LogUtil.si(getClass(), "ifEmvParamSetBySdk:" + ifEmvParamSetBySdk);
        LogUtil.si(getClass(), "ifSupportEncPinVerify:" + ifSupportEncPinVerify);
        LogUtil.si(getClass(), "spNum:" + spNum);
        LogUtil.si(getClass(), "nopci:" + nopci);
        LogUtil.si(getClass(), "ifSupportCardType:" + ifSupportCardType);
        LogUtil.si(getClass(), "ifSupportSetAidCapability:" + ifSupportSetAidCapability);
        LogUtil.si(getClass(), "ifSupportSetAidExCapability:" + ifSupportSetAidExCapability);
        LogUtil.si(getClass(), "appPath:" + appPath);
    }

    /**
     * 获取单例
     */
    public static Property getInstance() {
        // Only the constructor runs here, so the probed flags keep their defaults until the caller
        // also calls init on the returned object.
        if (null == instance) {
            instance = new Property();
        }
        return instance;
    }

    public void setIsLibExist(boolean isLibExist) {
        this.isLibExist = isLibExist;
    }

    public boolean getIsLibExist() {
        return isLibExist;
    }

    public boolean isPrintLibExist() {
        return isPrintLibExist;
    }


    public void setPrintLibExist(boolean printLibExist) {
        isPrintLibExist = printLibExist;
    }

    public boolean isCardReaderExist() {
        return isCardReaderExist;
    }

    public void setCardReaderExist(boolean cardReaderExist) {
        isCardReaderExist = cardReaderExist;
    }

    public boolean isPersistApiExist() {
        return isPersistApiExist;
    }

    public void setPersistApiExist(boolean persistApiExist) {
        isPersistApiExist = persistApiExist;
    }

    public boolean isGetSpNumApiExist() {
        return ifGetSpNumApiExist;
    }

    public void setGetSpNumApiExist(boolean getSpNumApiExist) {
        ifGetSpNumApiExist = getSpNumApiExist;
    }

    public boolean isIfSupportOverseaCards() {
        return ifSupportOverseaCards;
    }

    public void setIfSupportOverseaCards(boolean ifSupportOverseaCards) {
        this.ifSupportOverseaCards = ifSupportOverseaCards;
    }

    public boolean ifSupportSetAidCapability() {
        return ifSupportSetAidCapability;
    }

    public boolean ifSupportSetAidExCapability() {
        return ifSupportSetAidExCapability;
    }

    public boolean isIfForceSupportPinByPass() {
        return ifForceSupportPinByPass;
    }

    public void setIfForceSupportPinByPass(boolean ifForceSupportPinByPass) {
        this.ifForceSupportPinByPass = ifForceSupportPinByPass;
    }

    public void setPinPadEDataMode(boolean eDataMode) {
        this.eDataMode = eDataMode;
    }

    //getter
    public boolean getPinPadEDataMode() {
        return eDataMode;
    }

    public void setIfSupportSetContactlessAmtNULL(boolean ifSupportSetContactlessAmtNULL) {
        this.ifSupportSetContactlessAmtNULL = ifSupportSetContactlessAmtNULL;
    }

    public String getAppPath() {
        return appPath;
    }

    /**
     * Stored unchanged. getContatctlessLedDisplayType returns the last value set, or 0.
     */
    public void setContatctlessLedDisplayType(int type) {
        this.contatctlessLedDisplay = type;
    }

    public int getContatctlessLedDisplayType() {
        return contatctlessLedDisplay;
    }

    public boolean ifSupportPrintOptimization() {
        return ifSupportPrintOptimization;
    }

}
