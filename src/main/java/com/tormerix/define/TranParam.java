/*
 * Keeps point-of-sale transaction settings and in-progress counters in one private Android
 * SharedPreferences file, with a typed getter and setter for each entry. The constructor opens the
 * file and creates a single Editor that every setter reuses. Each setter puts one value and calls
 * commit, so the value is on disk before the setter returns, and the next getter call sees it.
 * Getters never write; when a key is absent they return a hard-coded default, so on a fresh
 * install most feature switches read as enabled and counters read as zero. The entries cover
 * feature switches, numeric limits held as text, key and password settings, retry counters, and
 * batch upload and settlement progress that must survive a restart.
 */
package com.tormerix.define;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no state beyond the two preference handles, so several instances can exist at once.
 * Because the file name is fixed, they all read and write the same stored values.
 */
public class TranParam {
    private static final String TAG = "TranParam";
    /**
     * File name shared by every instance. Changing it would leave all previously saved values
     * under the old name, and every getter would fall back to its default.
     */
    private static final String PREFERENCES = "tran_file";
    private Context mContext;
    /**
     * Read handle. Getters query it directly, so they reflect each commit made through mEditor as
     * soon as that commit returns.
     */
    private SharedPreferences mPrefs;
    /**
     * A single Editor created once and shared by all setters. Each setter follows its put with its
     * own commit, so the value it wrote does not wait for a later setter to be flushed.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Key strings below are the names actually stored in the file. Each key must be read with the
     * same type its setter writes, because SharedPreferences throws ClassCastException when a key
     * holds a value of another type.
     */
    private static final String SUPPORT_IC_CARD = "SupportICCard";
    private static final String SUPPORT_RF_CARD = "SupportRFCard";
    /**
     * This entry is stored as a String, so its numeric default in getOfflineNum is text and
     * callers must parse it themselves.
     */
    private static final String OFFLINE_NUM = "OfflineNum";
    private static final String SUPPORT_SALE_REVOKE = "SupportSaleRevoke";
    private static final String SUPPORT_INQUIRE = "SupportInquire";
    private static final String SUPPORT_PREAUTH = "SupportPreAuth";
    private static final String SUPPORT_OFFLINE_SETTLE = "SupportOfflineSettle";
    private static final String SUPPORT_SETTLE_ADJUST = "SupportSettleAdjust";
    private static final String SUPPORT_REJECT = "SupportReject";
    private static final String SUPPORT_PREAUTH_REVOKE = "SupportPreauthRevoke";
    private static final String SUPPORT_PREAUTH_COMPLETE = "SupportPreauthComplete";
    private static final String SUPPORT_PREAUTH_COMPLETE_REVOKE = "SupportPreauthCompleteRevoke";
    private static final String SUPPORT_QUANCUN = "SupportQuancun";
    private static final String SUPPORT_PREAUTH_COMPLETE_NOTICE = "SupportPreauthCompleteNotice";

    private static final String SUPPORT_PREAUTH_INQUIRE = "SupportPreauthInquire";
    private static final String SUPPORT_HAND_PREAUTH_REVOKE = "SupportHandPreauthRevoke";
    private static final String SUPPORT_HAND_PREAUTH_COMPLETE = "SupportHandPreauthComplete";
    private static final String SUPPORT_HAND_PREAUTH_COMPLETE_REVOKE = "SupportHandPreauthCompleteRevoke";
    private static final String SUPPORT_HAND_REVERSE = "SupportHandReverse";
    private static final String SUPPORT_STAGE_SALE = "SupportStageSale";
    private static final String SUPPORT_STAGE_REVOKE = "SupportStageRevoke";
    private static final String SUPPORT_STAGE_REFUND = "SupportStageReverse";
    private static final String SUPPORT_QUERY_BANLANCE = "SupportQueryBanlance";
    private static final String SUPPORT_SALE = "SupportSale";
    private static final String SUPPORT_REVERSE = "SupportReverse";
    private static final String SUPPORT_QUERY = "SupportQuery";

    private static final String SUPPORT_ECASH_SALE = "SupportECashSale";
    private static final String SUPPORT_EWALLET_SALE = "SupportEWalletSale";
    private static final String SUPPORT_INSTALLMENT_SALE = "SupportInstallmentSale";
    private static final String SUPPORT_INTEGRATION_SALE = "SupportIntegrationSale";
    private static final String SUPPORT_UPCARD_SALE = "SupportUpcardSale";
    private static final String SUPPORT_RESERVE_SALE = "SupportReserveSale";
    private static final String SUPPORT_ORDER_SALE = "SupportOrderSale";
    private static final String SUPPORT_ORDER_AUTH = "SupportOrderAuth";
    private static final String SUPPORT_MAG_CASH_RECHARGE = "SupportMagCashRecharge";
    private static final String SUPPORT_MAG_ACCOUNT_RECHARGE = "SupportMagAccountRecharge";
    private static final String SUPPORT_ECASH_REJECT = "SupportECashReject";

    private static final String SUPPORT_AUTOLOGOUT_AFTER_SETTLE = "SupportAutoLogoutAfterSettle";
    private static final String SUPPORT_CLEAR_TRAN_SERIAL = "SupportClearTranSerial";
    private static final String SUPPORT_TIP = "SupportTip";
    private static final String TIP_RATIO = "TipRatio";
    /**
     * Defaults for String-valued settings are text, not numbers. Any parsing happens where the
     * getter's result is used, so a non-numeric stored value fails there, not in this class.
     */
    private static final String DEFAULT_TIP_RATIO = "15";
    private static final String REQ_RETRY_TIMES = "ReqRetryTimes";
    private static final String DEFAULT_REQ_RETRY_TIMES = "3";
    private static final String PRT_PAGES = "PrtPages";
    private static final String DEFAULT_PRT_PAGES = "2";
    private static final String DEFAULT_ONLINE = "2";
    private static final String MAX_TRAN_RECORD = "MaxTranRecord";
    private static final String DEFAULT_MAX_TRAN_RECORD = "500";
    private static final String SECRET_KEY_INDEX = "SecretKeyIndex";
    private static final String MANAGER_PASSWORD = "ManagerPassword";
    private static final String SECURE_PASSWORD = "SecurePassword";
    /**
     * Fallback for both the manager password and the secure password. Until either one is set, the
     * two getters return identical text.
     */
    private static final String DEFAULT_SECURE_PASSWORD = "88888888";
    private static final String MASTER_KEY_PLAIN = "MasterKeyPlain";
    private static final String SUPPORT_BUSINESS = "SupportBusiness"; //支持的交易类型(用16进制表示)
    private static final String SUPPORT_TRIPEDES = "SupportTripDes";
    /**
     * The reverse, script-result and query entries each come as a pair: the flag is a String
     * defaulting to "000" and the count is an int starting at 0. The two parts of a pair are
     * written by separate setter calls.
     */
    private static final String REVERSEFLAG = "ReverseFlag";
    private static final String REVERSECOUNT = "ReverseCount";
    private static final String SCRIPTRESULTFLAG = "ScriptResultFlag";
    private static final String SCRIPTRESULTCOUNT = "ScriptResultCount";
    private static final String QUERYFLAG = "PosQueryFlag"; //查询标志
    private static final String QUERYCOUNT = "PosQueryCount"; //查询次数
    private static final String SIGNINCOUNT = "signInCount"; //签到次数
    private static final String PARAMDOWNCOUNT = "paramDownCount"; //参数下载次数
    private static final String STATUSUPLOAD = "statusUpLoad"; //状态上送次数
    private static final String RETRYCAPK = "RetryCapk";
    private static final String RETRYAID = "RetryAID";
    /**
     * Two 64-bit masks kept under separate keys, giving 128 bits in total, each read and written
     * as a long.
     */
    private static final String SUPPORTBUSIMAP = "SupportBusiBitMap";
    private static final String SUPPORTBUSIMAP2 = "SupportBusiBitMap2";

    /**
     * Batch upload totals. Counts and amounts are kept as Strings, so callers format and parse
     * them; the credit totals further down reuse these same default constants.
     */
    private static final String TOTAL_BATCHSEND_NUM = "TotalBatchSendNum";
    private static final String DEFAULT_TOTAL_BATCHSEND_NUM = "0";
    private static final String TOTAL_BATCHSEND_AMOUNT = "TotalBatchSendAmount";
    private static final String DEFAULT_TOTAL_BATCHSEND_AMOUNT = "0";
    private static final String TOTAL_CREDIT_NUM = "TotalCreditNum";
    private static final String TOTAL_CREDIT_AMOUNT = "TotalCreditAmount";

    private static final String THIS_BATCHSEND_BATCHNO = "ThisBatchSendBatchNo";
    private static final String CURRENT_BATCHSEND_NUM = "CurrentBatchSendNum";
    private static final String DEFAULT_CURRENT_BATCHSEND_NUM = "0";
    private static final String CURRENT_BATCHSEND_AMOUNT = "CurrentBatchSendAmount";
    private static final String DEFAULT_CURRENTL_BATCHSEND_AMOUNT = "0";

    /**
     * Unlike the String counters above, the per-batch total, notice number, offline count and
     * total number are stored as ints.
     */
    private static final String THIS_BATCHSEND_TOTALNUM = "ThisBatchSendTotalNum";
    private static final String DEFAULT_THIS_BATCHSEND_TOTALNUM = "0";
    private static final String BATCH_SEND_FINISH = "BatchSendFinish";
    private static final String BATCH_NEED_RESTART_FLAG = "BatchRestartFlag";
    private static final String THIS_BATCHSEND_NOICE_NO = "ThisBatchSendNoiceNum";

    private static final String TOTAL_BATCHSEND_OFFLINE_NUM = "TotalBatchsendOfflineNum";
    private static final String BATCH_SEND_TOTAL_NO = "BatchSendTotalNo";
    /**
     * The stored key text must stay exactly as written; any change to its spelling makes
     * getNextFunBatchTransType miss existing data and return its default.
     */
    private static final String NEXT_FUN_BATCH_TRANSTYPE = "nextFunBatchTtransType";
    private static final String CURRENT_BATCH_FUN_INDEX = "CurrentBatchFunIndex";
    private static final String NEXT_BATCH_FUN_INDEX = "NextBatchFunIndex";

    private static final String BATCH_SEND_TYPE = "BatchSendType"; //批上送方式，一条条还是一批一批
    
    private static final String SETTLE_RESULT = "SettleResult";
    private static final String BATCHSEND_STATUS = "batchSendStatus";
    private static final String CARDNOSH_STATUS = "cardNosh";
    private static final String MOBULESCAN = "mobliescan";
    private static final String PAYCODE = "paymentcode";
    private static final String BANKPAY = "bankpay";
    
    private static final String MOBILECANCLE = "mobilecancle";
    private static final String MOBILEREFUND = "mobilerefund";
    private static final String TRANSTIONRECORD = "transtactionrecord";
    
    private static final String QUERY_OR_REVERSE = "QueryOrReverse";
    private static final String REVERSE_TYPE = "reverseType";
    private static final String INSTNTLY_NET_ERROR = "instantlyNetError";
    private static final String OLD_QUERY_TRADE_VOUCH_NO = "oldQueryTradeVouchNo";
    private static final String IS_SALE_QUERY = "isSaleQuery";

    private static final String STR_ACTION_COUNT = "strActionCount";
    private static final String IS_SUCCESS_ONLINE = "isSucOnline";
    private static final String TRADEWAYBTN = "tradeWayBtn";
    private static final String SUPPORT_MSIGN = "supportMSign";
    private static final String MPRT_PAGES = "mPrtPages";

    /**
     * Defaults to false, so a device that has never stored this flag reports no successful online
     * result.
     */
    public boolean getIsSucOnline() {
        return mPrefs.getBoolean(IS_SUCCESS_ONLINE,false);
    }

    public void setIsSucOnline(boolean isSucOnline) {
        mEditor.putBoolean(IS_SUCCESS_ONLINE, isSucOnline);
        mEditor.commit();
    }

    /**
     * The default is the text "-1" rather than a number, so a caller parsing an unset value gets
     * -1.
     */
    public String getStrActionCount() {
        return mPrefs.getString(STR_ACTION_COUNT,"-1");
    }

    /**
     * Android's putString treats a null value as removing the key, so passing null here makes the
     * next getStrActionCount return "-1" again. The same holds for every String setter in this
     * class.
     */
    public void setStrActionCount(String actionCount) {
        mEditor.putString(STR_ACTION_COUNT, actionCount);
        mEditor.commit();
    }

    /**
     * Both handles are built here, so no getter or setter can run before construction. The file is
     * opened in MODE_PRIVATE under the fixed PREFERENCES name.
     */
    public TranParam(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The editor is created once and kept, not made per setter, so every setter writes through
        // this one object.
        mEditor = mPrefs.edit();
    }

    /**
     * Defaults to false, unlike most switches in this class, which default to true.
     */
    public boolean getTradeWayBtn() {
        return mPrefs.getBoolean(TRADEWAYBTN,false);
    }

    public void setTradeWayBtn(boolean mtradeWayBtn) {
        mEditor.putBoolean(TRADEWAYBTN, mtradeWayBtn);
        mEditor.commit();
    }

    /**
     * Defaults to true, so this feature counts as on until a false is explicitly committed.
     */
    public boolean getSupportMSign() {
        return mPrefs.getBoolean(SUPPORT_MSIGN,true);
    }

    public void setSupportMSign(boolean msupportMSign) {
        mEditor.putBoolean(SUPPORT_MSIGN, msupportMSign);
        mEditor.commit();
    }

    /**
     * Both card-reader switches default to true; disabling a reader requires an explicit false to
     * be written.
     */
    public boolean getSupportICCard() {
        return mPrefs.getBoolean(SUPPORT_IC_CARD, true);
    }

    public void setSupportICCard(boolean supportICCard) {
        // commit writes synchronously on the calling thread and returns only when the write is
        // done. Each setter call therefore costs one disk write.
        mEditor.putBoolean(SUPPORT_IC_CARD, supportICCard);
        mEditor.commit();
    }

    public boolean getSupportRFCard() {
        return mPrefs.getBoolean(SUPPORT_RF_CARD, true);
    }

    public void setSupportRFCard(boolean supportRFCard) {
        mEditor.putBoolean(SUPPORT_RF_CARD, supportRFCard);
        mEditor.commit();
    }

    /**
     * The default "300" is text. Callers convert it to a number, and a stored value that is not
     * numeric would fail at that conversion, not here.
     */
    public String getOfflineNum() {
        return mPrefs.getString(OFFLINE_NUM, "300");
    }

    public void setOfflineNum(String offlineNum) {
        mEditor.putString(OFFLINE_NUM, offlineNum);
        mEditor.commit();
    }

    /**
     * The transaction-type switches from here through the stage and query entries all default to
     * true. An empty file therefore reports each of these types as supported.
     */
    public boolean getSupportSaleRevoke() {
        return mPrefs.getBoolean(SUPPORT_SALE_REVOKE, true);
    }

    public void setSupportSaleRevoke(boolean supportSaleRevoke) {
        mEditor.putBoolean(SUPPORT_SALE_REVOKE, supportSaleRevoke);
        mEditor.commit();
    }

    /**
     * Defaults to true like the transaction switches, even though it is stored alongside them
     * rather than among the key settings.
     */
    public boolean getSupportTripDes() {
        return mPrefs.getBoolean(SUPPORT_TRIPEDES, true);
    }

    public void setSupportTripDes(boolean supportTripDes) {
        mEditor.putBoolean(SUPPORT_TRIPEDES, supportTripDes);
        mEditor.commit();
    }

    public boolean getSupportInquire() {
        return mPrefs.getBoolean(SUPPORT_INQUIRE, true);
    }

    public void setSupportInquire(boolean supportInquire) {
        mEditor.putBoolean(SUPPORT_INQUIRE, supportInquire);
        mEditor.commit();
    }

    public boolean getSupportPreAuth() {
        return mPrefs.getBoolean(SUPPORT_PREAUTH, true);
    }

    public void setSupportPreAuth(boolean supportPreAuth) {
        mEditor.putBoolean(SUPPORT_PREAUTH, supportPreAuth);
        mEditor.commit();
    }

    public boolean getSupportOfflineSettle() {
        return mPrefs.getBoolean(SUPPORT_OFFLINE_SETTLE, true);
    }

    public void setSupportOfflineSettle(boolean supportOfflineSettle) {
        mEditor.putBoolean(SUPPORT_OFFLINE_SETTLE, supportOfflineSettle);
        mEditor.commit();
    }

    public boolean getSupportSettleAdjust() {
        return mPrefs.getBoolean(SUPPORT_SETTLE_ADJUST, true);
    }

    public void setSupportSettleAdjust(boolean supportSettleAdjust) {
        mEditor.putBoolean(SUPPORT_SETTLE_ADJUST, supportSettleAdjust);
        mEditor.commit();
    }

    public boolean getSupportReject() {
        return mPrefs.getBoolean(SUPPORT_REJECT, true);
    }

    public void setSupportReject(boolean supportReject) {
        mEditor.putBoolean(SUPPORT_REJECT, supportReject);
        mEditor.commit();
    }

    public boolean getSupportPreauthRevoke() {
        return mPrefs.getBoolean(SUPPORT_PREAUTH_REVOKE, true);
    }

    public void setSupportPreauthRevoke(boolean supportPreauthRevoke) {
        mEditor.putBoolean(SUPPORT_PREAUTH_REVOKE, supportPreauthRevoke);
        mEditor.commit();
    }

    public boolean getSupportPreauthComplete() {
        return mPrefs.getBoolean(SUPPORT_PREAUTH_COMPLETE, true);
    }

    public void setSupportPreauthComplete(boolean supportPreauthComplete) {
        mEditor.putBoolean(SUPPORT_PREAUTH_COMPLETE, supportPreauthComplete);
        mEditor.commit();
    }

    public boolean getSupportPreauthCompleteRevoke() {
        return mPrefs.getBoolean(SUPPORT_PREAUTH_COMPLETE_REVOKE, true);
    }

    public void setSupportPreauthCompleteRevoke(boolean supportPreauthCompleteRevoke) {
        mEditor.putBoolean(SUPPORT_PREAUTH_COMPLETE_REVOKE, supportPreauthCompleteRevoke);
        mEditor.commit();
    }

    /**
     * Same pattern as its neighbours: the key is absent until the setter first runs, and until
     * then the result is true.
     */
    public boolean getSupportQuancun() {
        return mPrefs.getBoolean(SUPPORT_QUANCUN, true);
    }

    public void setSupportQuancun(boolean supportQuancun) {
        mEditor.putBoolean(SUPPORT_QUANCUN, supportQuancun);
        mEditor.commit();
    }

    public boolean getSupportPreauthCompleteNotice() {
        return mPrefs.getBoolean(SUPPORT_PREAUTH_COMPLETE_NOTICE, true);
    }

    public void setSupportPreauthCompleteNotice(boolean supportPreauthCompleteNotice) {
        mEditor.putBoolean(SUPPORT_PREAUTH_COMPLETE_NOTICE, supportPreauthCompleteNotice);
        mEditor.commit();
    }


    public boolean getSupportECashSale() {
        return mPrefs.getBoolean(SUPPORT_ECASH_SALE, true);
    }

    public void setSupportECashSale(boolean supportECashSale) {
        mEditor.putBoolean(SUPPORT_ECASH_SALE, supportECashSale);
        mEditor.commit();
    }

    public boolean getSupportEWalletSale() {
        return mPrefs.getBoolean(SUPPORT_EWALLET_SALE, true);
    }

    public void setSupportEWalletSale(boolean supportEWalletSale) {
        mEditor.putBoolean(SUPPORT_EWALLET_SALE, supportEWalletSale);
        mEditor.commit();
    }

    public boolean getSupportInstallmentSale() {
        return mPrefs.getBoolean(SUPPORT_INSTALLMENT_SALE, true);
    }

    public void setSupportInstallmentSale(boolean supportInstallmentSale) {
        mEditor.putBoolean(SUPPORT_INSTALLMENT_SALE, supportInstallmentSale);
        mEditor.commit();
    }

    public boolean getSupportIntegrationSale() {
        return mPrefs.getBoolean(SUPPORT_INTEGRATION_SALE, true);
    }

    public void setSupportIntegrationSale(boolean supportIntegrationSale) {
        mEditor.putBoolean(SUPPORT_INTEGRATION_SALE, supportIntegrationSale);
        mEditor.commit();
    }

    public boolean getSupportUpcardSale() {
        return mPrefs.getBoolean(SUPPORT_UPCARD_SALE, true);
    }

    public void setSupportUpcardSale(boolean supportUpcardSale) {
        mEditor.putBoolean(SUPPORT_UPCARD_SALE, supportUpcardSale);
        mEditor.commit();
    }

    public boolean getSupportReserveSale() {
        return mPrefs.getBoolean(SUPPORT_RESERVE_SALE, true);
    }

    public void setSupportReserveSale(boolean supportReserveSale) {
        mEditor.putBoolean(SUPPORT_RESERVE_SALE, supportReserveSale);
        mEditor.commit();
    }

    public boolean getSupportOrderSale() {
        return mPrefs.getBoolean(SUPPORT_ORDER_SALE, true);
    }

    public void setSupportOrderSale(boolean supportOrderSale) {
        mEditor.putBoolean(SUPPORT_ORDER_SALE, supportOrderSale);
        mEditor.commit();
    }

    public boolean getSupportOrderAuth() {
        return mPrefs.getBoolean(SUPPORT_ORDER_AUTH, true);
    }

    public void setSupportOrderAuth(boolean supportOrderAuth) {
        mEditor.putBoolean(SUPPORT_ORDER_AUTH, supportOrderAuth);
        mEditor.commit();
    }

    public boolean getSupportMagCashRecharge() {
        return mPrefs.getBoolean(SUPPORT_MAG_CASH_RECHARGE, true);
    }

    public void setSupportMagCashRecharge(boolean supportMagCashRecharge) {
        mEditor.putBoolean(SUPPORT_MAG_CASH_RECHARGE, supportMagCashRecharge);
        mEditor.commit();
    }

    public boolean getSupportMagAccountRecharge() {
        return mPrefs.getBoolean(SUPPORT_MAG_ACCOUNT_RECHARGE, true);
    }

    public void setSupportMagAccountRecharge(boolean supportMagAccountRecharge) {
        mEditor.putBoolean(SUPPORT_MAG_ACCOUNT_RECHARGE, supportMagAccountRecharge);
        mEditor.commit();
    }

    /**
     * Last of the electronic-cash and recharge switches; like the rest of that group, it defaults
     * to true.
     */
    public boolean getSupportECashReject() {
        return mPrefs.getBoolean(SUPPORT_ECASH_REJECT, true);
    }

    public void setSupportECashReject(boolean supportECashReject) {
        mEditor.putBoolean(SUPPORT_ECASH_REJECT, supportECashReject);
        mEditor.commit();
    }

    /**
     * One of the few switches that defaults to false, so it reads as off until set.
     */
    public boolean getSupportAutoLogoutAfterSettle() {
        return mPrefs.getBoolean(SUPPORT_AUTOLOGOUT_AFTER_SETTLE, false);
    }

    public void  setSupportAutoLogoutAfterSettle(boolean supportAutoLogoutAfterSettle) {
        mEditor.putBoolean(SUPPORT_AUTOLOGOUT_AFTER_SETTLE, supportAutoLogoutAfterSettle);
        mEditor.commit();
    }

    /**
     * Defaults to true, while the neighbouring auto-logout and tip switches default to false.
     */
    public boolean getSupportClearTranSerial() {
        return mPrefs.getBoolean(SUPPORT_CLEAR_TRAN_SERIAL, true);
    }

    public void setSupportClearTranSerial(boolean supportClearTranSerial) {
        mEditor.putBoolean(SUPPORT_CLEAR_TRAN_SERIAL, supportClearTranSerial);
        mEditor.commit();
    }

    /**
     * The tip switch defaults to false and is stored separately from the ratio. Turning it on does
     * not change the ratio value.
     */
    public boolean getSupportTip() {
        return mPrefs.getBoolean(SUPPORT_TIP, false);
    }

    public void setSupportTip(boolean supportTip) {
        mEditor.putBoolean(SUPPORT_TIP, supportTip);
        mEditor.commit();
    }

    /**
     * Returns the ratio as text, defaulting to "15". It does not check getSupportTip, so callers
     * decide whether the ratio applies.
     */
    public String getTipRatio() {
        return mPrefs.getString(TIP_RATIO, DEFAULT_TIP_RATIO);
    }

    public void setTipRatio(String tipRatio) {
        mEditor.putString(TIP_RATIO, tipRatio);
        mEditor.commit();
    }

    /**
     * Retry count as text, defaulting to "3". For example, a caller that parses it and loops that
     * many times makes three attempts on a fresh install.
     */
    public String getReqRetryTimes() {
        return mPrefs.getString(REQ_RETRY_TIMES, DEFAULT_REQ_RETRY_TIMES);
    }

    public void setReqRetryTimes(String reqRetryTimes) {
        mEditor.putString(REQ_RETRY_TIMES, reqRetryTimes);
        mEditor.commit();
    }

    /**
     * Print page count as text, defaulting to "2".
     */
    public String getPrtPages() {
        return mPrefs.getString(PRT_PAGES, DEFAULT_PRT_PAGES);
    }

    public void setPrtPages(String prtPages) {
        mEditor.putString(PRT_PAGES, prtPages);
        mEditor.commit();
    }

    /**
     * Reads a different key from getPrtPages but shares its default constant. Both therefore
     * return "2" until one of them is set, after which they can differ.
     */
    public String getMPrtPages() {
        return mPrefs.getString(MPRT_PAGES, DEFAULT_PRT_PAGES);
    }

    public void setMPrtPages(String mprtPages) {
        mEditor.putString(MPRT_PAGES, mprtPages);
        mEditor.commit();
    }

    /**
     * The maximum record count is kept as text, defaulting to "500". No bound is enforced when it
     * is set.
     */
    public String getMaxTranRecord() {
        return mPrefs.getString(MAX_TRAN_RECORD, DEFAULT_MAX_TRAN_RECORD);
    }

    public void setMaxTranRecord(String maxTranRecord) {
        mEditor.putString(MAX_TRAN_RECORD, maxTranRecord);
        mEditor.commit();
    }

    /**
     * Returns the stored text unchanged; this class applies no encoding or transformation to the
     * value on either read or write.
     */
    public String getMasterKeyPlain() {
        return mPrefs.getString(MASTER_KEY_PLAIN, "");
    }

    public void setMasterKeyPlain(String masterKeyPlain) {
        mEditor.putString(MASTER_KEY_PLAIN, masterKeyPlain);
        mEditor.commit();
    }

    /**
     * The key index is stored as text, defaulting to "1", not as an int.
     */
    public String getSecretKeyIndex() {
        return mPrefs.getString(SECRET_KEY_INDEX, "1");
    }

    public void setSecretKeyIndex(String secretKeyIndex) {
        mEditor.putString(SECRET_KEY_INDEX, secretKeyIndex);
        mEditor.commit();
    }

    /**
     * Uses the secure password's default constant, so a fresh file gives the manager and secure
     * passwords the same value.
     */
    public String getManagerPassword() {
        return mPrefs.getString(MANAGER_PASSWORD, DEFAULT_SECURE_PASSWORD);
    }

    public void setManagerPassword(String managerPassword) {
        mEditor.putString(MANAGER_PASSWORD, managerPassword);
        mEditor.commit();
    }

    public String getSecurePassword() {
        return mPrefs.getString(SECURE_PASSWORD, DEFAULT_SECURE_PASSWORD);
    }

    public void setSecurePassword(String securePassword) {
        mEditor.putString(SECURE_PASSWORD, securePassword);
        mEditor.commit();
    }

    /**
     * Returned as text, defaulting to "FFFFFFFF", which the key's comment describes as
     * hexadecimal. setSupportBusiness stores any string without checking its length or digits.
     */
    public String getSupportBusiness() {
        return mPrefs.getString(SUPPORT_BUSINESS, "FFFFFFFF");
    }

    public void setSupportBusiness(String busiCode) {
        mEditor.putString(SUPPORT_BUSINESS, busiCode);
        mEditor.commit();
    }

    /**
     * Returns the stored flag text, defaulting to "000". setReverseFlag accepts strings of any
     * length, so callers must not assume three characters once the flag has been set.
     */
    public String getReverseFlag() {
        return mPrefs.getString(REVERSEFLAG, "000");
    }

    public void setReverseFlag(String revokeFlag) {
        mEditor.putString(REVERSEFLAG, revokeFlag);
        mEditor.commit();
    }

    /**
     * Retry counters are ints starting at 0. Advancing one takes two calls, a read and then a
     * write: for example, read 2, add one, then setRetryCapk(3).
     */
    public int getRetryCapk() {
        return mPrefs.getInt(RETRYCAPK, 0);
    }

    public void setRetryCapk(int val) {
        mEditor.putInt(RETRYCAPK, val);
        mEditor.commit();
    }

    /**
     * Same counter pattern as getRetryCapk but under its own key, so the two counts advance
     * independently.
     */
    public int getRetryAID() {
        return mPrefs.getInt(RETRYAID, 0);
    }

    public void setRetryAID(int val) {
        mEditor.putInt(RETRYAID, val);
        mEditor.commit();
    }

    /**
     * The reverse count is kept apart from the reverse flag. Resetting one does not touch the
     * other.
     */
    public int getReverseCount() {
        return mPrefs.getInt(REVERSECOUNT, 0);
    }

    public void setReverseCount(int revokeCount) {
        mEditor.putInt(REVERSECOUNT, revokeCount);
        mEditor.commit();
    }

    public String getScriptResultFlag() {
        return mPrefs.getString(SCRIPTRESULTFLAG, "000");
    }

    public void setScriptResultFlag(String scriptResultFlag) {
        mEditor.putString(SCRIPTRESULTFLAG, scriptResultFlag);
        mEditor.commit();
    }

    /**
     * An int count paired with the String script-result flag. It starts at 0 when the key is
     * absent.
     */
    public int getScriptResultCount() {
        return mPrefs.getInt(SCRIPTRESULTCOUNT, 0);
    }

    public void setScriptResultCount(int scriptResultCount) {
        mEditor.putInt(SCRIPTRESULTCOUNT, scriptResultCount);
        mEditor.commit();
    }

    /**
     * The query count defaults to 0 and is written independently of the query flag below.
     */
    public int getQueryCount() {
        return mPrefs.getInt(QUERYCOUNT, 0);
    }

    public void setQueryCount(int queryCount) {
        mEditor.putInt(QUERYCOUNT, queryCount);
        mEditor.commit();
    }

    /**
     * The query flag defaults to "000", like the reverse and script-result flags, but is stored
     * under its own key.
     */
    public String getQueryFlag() {
        return mPrefs.getString(QUERYFLAG, "000");
    }

    public void setQueryFlag(String queryFlag) {
        mEditor.putString(QUERYFLAG, queryFlag);
        mEditor.commit();
    }

    /**
     * Sign-in, parameter-download and status-upload counts are separate int keys, each defaulting
     * to 0.
     */
    public int getSignInCount() {
        return mPrefs.getInt(SIGNINCOUNT, 0);
    }

    public void setSignInCount(int signInCount) {
        mEditor.putInt(SIGNINCOUNT, signInCount);
        mEditor.commit();
    }

    public int getParamDownCount() {
        return mPrefs.getInt(PARAMDOWNCOUNT, 0);
    }

    public void setParamDownCount(int paramDownCount) {
        mEditor.putInt(PARAMDOWNCOUNT, paramDownCount);
        mEditor.commit();
    }

    public int getStatusUploadCount() {
        return mPrefs.getInt(STATUSUPLOAD,0);
    }

    public void setStatusUploadCount(int statusUploadCount) {
        mEditor.putInt(STATUSUPLOAD, statusUploadCount);
        mEditor.commit();
    }

    /**
     * The default 0xFFFFFFFFFFFFFFFFL has all 64 bits set, which equals -1L. For any n from 0 to
     * 63, (map >>> n) & 1 yields 1 until a bitmap is saved.
     */
    public long getSupportBusinessBitMap() {
        return mPrefs.getLong(SUPPORTBUSIMAP,0xFFFFFFFFFFFFFFFFL);
    }

    public void setSupportBusinessBitMap(long bitmap) {
        mEditor.putLong(SUPPORTBUSIMAP, bitmap);
        mEditor.commit();
    }

    /**
     * A second mask with the same all-bits-set default under a distinct key. Saving one mask
     * leaves the other at its own value.
     */
    public long getSupportBusinessBitMap2() {
        return mPrefs.getLong(SUPPORTBUSIMAP2,0xFFFFFFFFFFFFFFFFL);
    }

    public void setSupportBusinessBitMap2(long bitmap) {
        mEditor.putLong(SUPPORTBUSIMAP2, bitmap);
        mEditor.commit();
    }

    /**
     * The preauthorization inquiry and manual-entry switches default to true, like the other
     * transaction switches.
     */
    public boolean getSupportPreauthInquire() {
        return mPrefs.getBoolean(SUPPORT_PREAUTH_INQUIRE, true);
    }

    public void setSupportPreauthInquire(boolean supportPreauthInquire) {
        mEditor.putBoolean(SUPPORT_PREAUTH_INQUIRE, supportPreauthInquire);
        mEditor.commit();
    }

    public boolean getSupportHandPreauthCompleteRevoke() {
        return mPrefs.getBoolean(SUPPORT_HAND_PREAUTH_COMPLETE_REVOKE, true);
    }

    public void setSupportHandPreauthCompleteRevoke(boolean supportHandPreauthCompleteRevoke) {
        mEditor.putBoolean(SUPPORT_HAND_PREAUTH_COMPLETE_REVOKE, supportHandPreauthCompleteRevoke);
        mEditor.commit();
    }

    public boolean getSupportHandPreauthComplete() {
        return mPrefs.getBoolean(SUPPORT_HAND_PREAUTH_COMPLETE, true);
    }

    public void setSupportHandPreauthComplete(boolean supportHandPreauthComplete) {
        mEditor.putBoolean(SUPPORT_HAND_PREAUTH_COMPLETE, supportHandPreauthComplete);
        mEditor.commit();
    }

    public boolean getSupportHandPreauthRevoke() {
        return mPrefs.getBoolean(SUPPORT_HAND_PREAUTH_REVOKE, true);
    }

    public void setSupportHandPreauthRevoke(boolean supportHandPreauthRevoke) {
        mEditor.putBoolean(SUPPORT_HAND_PREAUTH_REVOKE, supportHandPreauthRevoke);
        mEditor.commit();
    }

    public boolean getSupportHandReverse() {
        return mPrefs.getBoolean(SUPPORT_HAND_REVERSE, true);
    }

    public void setSupportHandReverse(boolean supportHandReverse) {
        mEditor.putBoolean(SUPPORT_HAND_REVERSE, supportHandReverse);
        mEditor.commit();
    }

    public boolean getSupportStageSale() {
        return mPrefs.getBoolean(SUPPORT_STAGE_SALE, true);
    }

    public void setSupportStageSale(boolean supportStageSale) {
        mEditor.putBoolean(SUPPORT_STAGE_SALE, supportStageSale);
        mEditor.commit();
    }

    public boolean getSupportStageRevoke() {
        return mPrefs.getBoolean(SUPPORT_STAGE_REVOKE, true);
    }

    public void setSupportStageRevoke(boolean supportStageRevoke) {
        mEditor.putBoolean(SUPPORT_STAGE_REVOKE, supportStageRevoke);
        mEditor.commit();
    }

    /**
     * Reads the key whose text is "SupportStageReverse", which setSupportStageRefund also writes.
     * The getter and setter therefore stay consistent despite the different wording in their
     * names.
     */
    public boolean getSupportStageRefund() {
        return mPrefs.getBoolean(SUPPORT_STAGE_REFUND, true);
    }

    public void setSupportStageRefund(boolean supportStageReverse) {
        mEditor.putBoolean(SUPPORT_STAGE_REFUND, supportStageReverse);
        mEditor.commit();
    }

    /**
     * Defaults to true; the method name keeps the key constant's spelling.
     */
    public boolean getSupportQueryBanlance() {
        return mPrefs.getBoolean(SUPPORT_QUERY_BANLANCE, true);
    }

    public void setSupportQueryBanlance(boolean supportQueryBanlance) {
        mEditor.putBoolean(SUPPORT_QUERY_BANLANCE, supportQueryBanlance);
        mEditor.commit();
    }

    /**
     * The sale, reverse and query switches default to true and are distinct keys from the
     * stage-sale and balance-query switches.
     */
    public boolean getSupportSale() {
        return mPrefs.getBoolean(SUPPORT_SALE, true);
    }

    public void setSupportSale(boolean SupportSale) {
        mEditor.putBoolean(SUPPORT_SALE, SupportSale);
        mEditor.commit();
    }

    public boolean getSupportReverse() {
        return mPrefs.getBoolean(SUPPORT_REVERSE, true);
    }

    public void setSupportReverse(boolean SupportReverse) {
        mEditor.putBoolean(SUPPORT_REVERSE, SupportReverse);
        mEditor.commit();
    }

    public boolean getSupportQuery() {
        return mPrefs.getBoolean(SUPPORT_QUERY, true);
    }

    public void setSupportQuery(boolean SupportQuery) {
        mEditor.putBoolean(SUPPORT_QUERY, SupportQuery);
        mEditor.commit();
    }

    /**
     * Batch totals default to the text "0". Adding to one means parse, add and write back, for
     * example "0" plus 1250 stored as "1250".
     */
    public String getTotalBatchSendNum() {
        return mPrefs.getString(TOTAL_BATCHSEND_NUM, DEFAULT_TOTAL_BATCHSEND_NUM);
    }

    public void setTotalBatchSendNum(String totalBatchSendNum) {
        mEditor.putString(TOTAL_BATCHSEND_NUM, totalBatchSendNum);
        mEditor.commit();
    }

    public String getTotalBatchSendAmount() {
        return mPrefs.getString(TOTAL_BATCHSEND_AMOUNT, DEFAULT_TOTAL_BATCHSEND_AMOUNT);
    }

    public void setTotalBatchSendAmount(String totalBatchSendAmout) {
        mEditor.putString(TOTAL_BATCHSEND_AMOUNT, totalBatchSendAmout);
        mEditor.commit();
    }

    /**
     * The credit count reuses the batch-send count's default constant, so both read "0" on a fresh
     * file, though they are stored under different keys.
     */
    public String getTotalCreditNum() {
        return mPrefs.getString(TOTAL_CREDIT_NUM, DEFAULT_TOTAL_BATCHSEND_NUM);
    }

    public void setTotalCreditNum(String totalCreditNum) {
        mEditor.putString(TOTAL_CREDIT_NUM, totalCreditNum);
        mEditor.commit();
    }

    /**
     * The credit amount likewise reuses the batch-send amount default.
     */
    public String getTotalCreditAmount() {
        return mPrefs.getString(TOTAL_CREDIT_AMOUNT, DEFAULT_TOTAL_BATCHSEND_AMOUNT);
    }

    public void setTotalCreditAmount(String totalCreditAmout) {
        mEditor.putString(TOTAL_CREDIT_AMOUNT, totalCreditAmout);
        mEditor.commit();
    }

    /**
     * The batch number is text, defaulting to "0".
     */
    public String getThisBatchSendBatchNo() {
        return mPrefs.getString(THIS_BATCHSEND_BATCHNO, "0");
    }

    public void setThisBatchSendBatchNo(String thisBatchNo) {
        mEditor.putString(THIS_BATCHSEND_BATCHNO, thisBatchNo);
        mEditor.commit();
    }

    /**
     * The current batch count and amount are Strings with "0" defaults, separate from the running
     * totals above.
     */
    public String getCurrentBatchSendNum() {
        return mPrefs.getString(CURRENT_BATCHSEND_NUM, DEFAULT_CURRENT_BATCHSEND_NUM);
    }

    public void setCurrentBatchSendNum(String currentBatchSendNum) {
        mEditor.putString(CURRENT_BATCHSEND_NUM, currentBatchSendNum);
        mEditor.commit();
    }

    public String getCurrentBatchSendAmount() {
        return mPrefs.getString(CURRENT_BATCHSEND_AMOUNT, DEFAULT_CURRENTL_BATCHSEND_AMOUNT);
    }

    public void setCurrentBatchSendAmount(String currentBatchSendAmount) {
        mEditor.putString(CURRENT_BATCHSEND_AMOUNT, currentBatchSendAmount);
        mEditor.commit();
    }

    /**
     * Stored as an int, unlike the String batch counts, so getInt must be used for this key.
     */
    public int getThisBatchSendTotalNum() {
        return mPrefs.getInt(THIS_BATCHSEND_TOTALNUM, 0);
    }

    public void setThisBatchSendTotalNum(int totalBatchSendNum) {
        mEditor.putInt(THIS_BATCHSEND_TOTALNUM, totalBatchSendNum);
        mEditor.commit();
    }

    /**
     * The notice number is an int, defaulting to 0.
     */
    public int getThisBatchSendNoticeNo() {
        return mPrefs.getInt(THIS_BATCHSEND_NOICE_NO, 0);
    }

    public void setThisBatchSendNoticeNo(int NoticeNo) {
        mEditor.putInt(THIS_BATCHSEND_NOICE_NO, NoticeNo);
        mEditor.commit();
    }

    /**
     * Defaults to false, so an unset file reports the batch upload as not finished.
     */
    public boolean getBatchSendFinish() {
        return mPrefs.getBoolean(BATCH_SEND_FINISH, false);
    }

    public void setBatchSendFinish(boolean batchSendFinish) {
        mEditor.putBoolean(BATCH_SEND_FINISH, batchSendFinish);
        mEditor.commit();
    }

    /**
     * Defaults to false. It stays set across restarts until a caller writes false.
     */
    public boolean getBatchNeedRestartFlag() {
        return mPrefs.getBoolean(BATCH_NEED_RESTART_FLAG, false);
    }

    public void setBatchNeedRestartFlag(boolean batchNeedRestartFlag) {
        mEditor.putBoolean(BATCH_NEED_RESTART_FLAG, batchNeedRestartFlag);
        mEditor.commit();
    }

    /**
     * The default is the four-letter text "null", not a Java null, so callers compare against that
     * text. Because a null write removes the key, this getter never returns a Java null.
     */
    public String getNextFunBatchTransType() {
        return mPrefs.getString(NEXT_FUN_BATCH_TRANSTYPE, "null");
    }

    public void setNextFunBatchTransType(String nestFunBatchType) {
        mEditor.putString(NEXT_FUN_BATCH_TRANSTYPE, nestFunBatchType);
        mEditor.commit();
    }

    /**
     * Stores the index as an int under its key and commits it at once.
     */
    public void setCurrentBatchFunIndex(int currentBatchFunIndex) {
        mEditor.putInt(CURRENT_BATCH_FUN_INDEX, currentBatchFunIndex);
        mEditor.commit();
    }

    /**
     * Defaults to 1, not 0, unlike the other batch ints.
     */
    public int getBatchSendType() {
        return mPrefs.getInt(BATCH_SEND_TYPE, 1);
    }

    public void setBatchSendType(int batchSendType) {
        mEditor.putInt(BATCH_SEND_TYPE, batchSendType);
        mEditor.commit();
    }

    /**
     * The total number is an int, defaulting to 0.
     */
    public int getBatchSendTotalNo() {
        return mPrefs.getInt(BATCH_SEND_TOTAL_NO, 0);
    }

    public void setBatchSendTotalNo(int batchSendTotalNo) {
        mEditor.putInt(BATCH_SEND_TOTAL_NO, batchSendTotalNo);
        mEditor.commit();
    }

    /**
     * The offline count is an int, defaulting to 0, separate from the String batch counts.
     */
    public int getTotalBatchSendOfflineNum() {
        return mPrefs.getInt(TOTAL_BATCHSEND_OFFLINE_NUM, 0);
    }

    public void setTotalBatchSendOfflineNum(int totalBatchSendOfflineNum) {
        mEditor.putInt(TOTAL_BATCHSEND_OFFLINE_NUM, totalBatchSendOfflineNum);
        mEditor.commit();
    }
    
    /**
     * The settlement result is stored as an int, defaulting to 0 when nothing has been saved.
     */
    public int getSettleResult() {
        return mPrefs.getInt(SETTLE_RESULT, 0);
    }

    public void setSettleResult(int settleResult) {
        mEditor.putInt(SETTLE_RESULT, settleResult);
        mEditor.commit();
    }

    /**
     * The batch upload status is an int, defaulting to 0. It persists across restarts until
     * overwritten.
     */
    public int getBatchSendStatus() {
        return mPrefs.getInt(BATCHSEND_STATUS,0);
    }

    public void setBatchSendStatus(int batchSendStatus) {
        mEditor.putInt(	BATCHSEND_STATUS, batchSendStatus);
        mEditor.commit();
    }
    //获取卡没有微信扫码所有的卡状态
    public boolean getCardNosh() {
        // Defaults to true, like the payment-method switches that follow.
        return mPrefs.getBoolean(	CARDNOSH_STATUS,true);
    }

    public void setCardNosh(boolean cardnosh) {
        mEditor.putBoolean(CARDNOSH_STATUS, cardnosh);
        mEditor.commit();
    }
    //获取微信扫码
    public boolean getMobliescan() {
        // Defaults to true; the key text must stay as written for saved values to be found.
        return mPrefs.getBoolean(MOBULESCAN,true);
    }

    public void setMobliescan(boolean isMobilescan) {
        mEditor.putBoolean(	MOBULESCAN, isMobilescan);
        mEditor.commit();
    }
    //获取付款二维码
    public boolean getPayCode() {
        // Defaults to true, so this payment method reads as enabled on a fresh file.
        return mPrefs.getBoolean(PAYCODE,true);
    }

    public void setPayCode(boolean isPaycode) {
        mEditor.putBoolean(	PAYCODE, isPaycode);
        mEditor.commit();
    }
    //获取银行卡支付
    public boolean getBankPay() {
        // Defaults to true; it is independent of the card-reader switches near the top of the
        // class.
        return mPrefs.getBoolean(BANKPAY,true);
    }

    public void setBankPay(boolean isBankPay) {
        mEditor.putBoolean(	BANKPAY, isBankPay);
        mEditor.commit();
    }
    //获取扫码撤销
    public boolean getMoblieCancle() {
        // Defaults to true; it is stored separately from the refund switch below.
        return mPrefs.getBoolean(MOBILECANCLE,true);
    }

    public void setMoblieCancle(boolean isMoblieCancle) {
        mEditor.putBoolean(	MOBILECANCLE, isMoblieCancle);
        mEditor.commit();
    }
    //获取扫码退货
    public boolean getMoblieRefund() {
        // Defaults to true, under its own key.
        return mPrefs.getBoolean(MOBILEREFUND,true);
    }

    public void setMoblieRefund(boolean isMoblieRefund) {
        mEditor.putBoolean(	MOBILEREFUND, isMoblieRefund);
        mEditor.commit();
    }

    //获取交易记录查询
    public boolean getTranstactionRecord() {
        // Defaults to true; the key text keeps its spelling as written.
        return mPrefs.getBoolean(TRANSTIONRECORD,true);
    }

    public void setTranstactionRecord(boolean isTranstactionRecord) {
        mEditor.putBoolean(	TRANSTIONRECORD, isTranstactionRecord);
        mEditor.commit();
    }
    //保存查询的值
    public int getQueryOrReverse() {
        // Stored as an int, defaulting to 0. The parameter name does not limit the values this key
        // accepts.
        return mPrefs.getInt(QUERY_OR_REVERSE,0);
    }

    public void setQueryOrReverse(int isReverse) {
        mEditor.putInt(QUERY_OR_REVERSE, isReverse);
        mEditor.commit();
    }

    /**
     * The reverse type is an int, defaulting to 0, kept separately from getQueryOrReverse.
     */
    public int getReverseType() {
        return mPrefs.getInt(REVERSE_TYPE,0);
    }

    public void setReverseType(int reverseType) {
        mEditor.putInt(REVERSE_TYPE, reverseType);
        mEditor.commit();
    }

    /**
     * Defaults to false. It stays set across restarts until it is written false again.
     */
    public boolean getInstantlyNetError() {
        return mPrefs.getBoolean(INSTNTLY_NET_ERROR,false);
    }

    public void setInstantlyNetError(boolean netError) {
        mEditor.putBoolean(	INSTNTLY_NET_ERROR, netError);
        mEditor.commit();
    }

    /**
     * Returns the stored voucher text. It persists until overwritten, or removed by passing null
     * to the setter.
     */
    public String getOldQueryTradeVouchNo() {
        return mPrefs.getString(OLD_QUERY_TRADE_VOUCH_NO,"");
    }

    public void setOldQueryTradeVouchNo(String oldQueryTradeVouchNo) {
        mEditor.putString(OLD_QUERY_TRADE_VOUCH_NO, oldQueryTradeVouchNo);
        mEditor.commit();
    }

    /**
     * Defaults to false, so the flag reads as unset until a caller commits true.
     */
    public boolean getIsSaleQuery() {
        return mPrefs.getBoolean(IS_SALE_QUERY, false);
    }

    public void setIsSaleQuery(boolean isSaleQuery) {
        mEditor.putBoolean(IS_SALE_QUERY, isSaleQuery);
        mEditor.commit();
    }
}
