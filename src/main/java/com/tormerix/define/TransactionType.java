/*
 * Source-retention int annotation that lists the transaction type codes lint accepts wherever an
 * int is annotated with it. The annotation is dropped at compile time, and the constants are
 * compile-time ints that callers inline. There are two numbering groups: codes built as OFFSET
 * plus a small index, and hexadecimal FUN_ codes counting up from TYPEBEGIN.
 */
package com.tormerix.define;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p> 交易类型标识注解定义
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        // The two groups overlap in value. MSC_PAY = 256 + 1 = 257 = 0x101 = TYPEBEGIN, ONLINE_PAY
        // = 258 = 0x102 = FUN_SALE, and so on up to ONLINE_CREDIT_FOR_CIRCLE = 271 = 0x10F =
        // FUN_STAGE_SALEVOID. An int on its own cannot tell which group it came from.
        TransactionType.MSC_PAY,
        TransactionType.ONLINE_PAY,
        TransactionType.ONLINE_INQUIRY,
        TransactionType.ONLINE_CREDIT_FOR_LOAD,
        TransactionType.OFFLINE_INQUIRY,
        TransactionType.ONLINE_CANCEL,
        TransactionType.GET_TRACK2,
        TransactionType.PRE_AUTH,
        TransactionType.PRE_AUTH_COMPLETE_REQUEST,
        TransactionType.PRE_AUTH_CANCEL,
        TransactionType.PRE_AUTH_COMPLETE_NOTIFIATION,
        TransactionType.PRE_AUTH_COMPLETE_CANCEL,
        TransactionType.NO_PBOC,
        TransactionType.READ_IC_CARD_OFFLINE_INFO,
        TransactionType.ONLINE_CREDIT_FOR_CIRCLE,

        TransactionType.FUN_SALE,
        TransactionType.FUN_SALEVOID,
        TransactionType.FUN_REFUND,
        TransactionType.FUN_PREAUTH,
        TransactionType.FUN_PREAUTH_VOID,
        TransactionType.FUN_PREAUTH_COMPLETE_NOTIFY,
        TransactionType.FUN_PREAUTH_COMPLETE_REQUEST,
        TransactionType.FUN_PREAUTH_COMPLETE_REQUEST_VOID,
        TransactionType.FUN_PREAUTH_QUERY,
        TransactionType.FUN_HAND_PREAUTHVOID,
        TransactionType.FUN_HAND_PREAUTHCOMPLETE,
        TransactionType.FUN_HAND_PREAUTHCOMPLETE_VOID,
        TransactionType.FUN_STAGE_SALE,
        TransactionType.FUN_STAGE_SALEVOID,
        TransactionType.FUN_STAGE_REFUND,
        TransactionType.FUN_FIND_SIGN,
        TransactionType.FUN_FIND_SIGN_REQUEST,
        TransactionType.FUN_FIND_CHECK,
        TransactionType.FUN_FIND_COLLECTION,
        TransactionType.FUN_CASH_COLLECTION,
        TransactionType.FUN_UPCASH_SALE_CL,
        TransactionType.FUN_UPCASH_SALE,
        TransactionType.FUN_UPCASH_QUERY_BALANCE,
        TransactionType.FUN_UPCASH_QUERY_DETAIL,
        TransactionType.FUN_UPCASH_OFFLINE_REFUND,
        TransactionType.FUN_QUERYBALANCE,
        TransactionType.FUN_EC_TRANSFER_CASH,
        TransactionType.FUN_EC_TRANSFER_FROM,
        TransactionType.FUN_EC_TRANSFER_NOFROM,
        TransactionType.FUN_EC_TRANSDER_CASH_VOID,


        TransactionType.FUN_CASHBACK,
})

public @interface TransactionType {

    // Base for the first group. For example, PRE_AUTH = 256 + 8 = 264.
    int OFFSET = 256;

    // 小额免密交易
    int MSC_PAY = OFFSET + 1;                            // 1. 小额交易(磁条)


    // 2. 上送联机交易，不含脱机PIN
    int ONLINE_PAY = OFFSET + 2;
    // 3. 脱机余额查询
    int ONLINE_INQUIRY = OFFSET + 3;
    // 4. 联机转入
    int ONLINE_CREDIT_FOR_LOAD = OFFSET + 4;
    // 5. 脱机明细查询
    int OFFLINE_INQUIRY = OFFSET + 5;
    // 6. 消费撤销
    int ONLINE_CANCEL = OFFSET + 6;
    // 7. 磁条卡标识(磁条卡退出交易的标识）
    int GET_TRACK2 = OFFSET + 7;
    // 8. 预授权利交易
    int PRE_AUTH = OFFSET + 8;
    // 9. 预授权利完成(清算)请求
    int PRE_AUTH_COMPLETE_REQUEST = OFFSET + 9;
    // 10. 撤销预授权交易
    int PRE_AUTH_CANCEL = OFFSET + 10;
    // 11. 预授权利完成（清算）通知
    int PRE_AUTH_COMPLETE_NOTIFIATION = OFFSET + 11;
    // 12. 预授权利完成（清算）撤销
    int PRE_AUTH_COMPLETE_CANCEL = OFFSET + 12;


    // 特殊使用 non-pboc 与 read offline
    int NO_PBOC = OFFSET + 13;
    // 256 + 14 = 270, the same value as FUN_PREAUTH_COMPLETE_REQUEST_VOID's neighbour
    // FUN_STAGE_SALE (0x10E).
    int READ_IC_CARD_OFFLINE_INFO = OFFSET + 14;
    int ONLINE_CREDIT_FOR_CIRCLE = OFFSET + 15;


    // 以下为 刷卡、插卡
    int TYPEBEGIN = 0x101;
    /** 消费 */
    int FUN_SALE = 0x102;
    /** 消费撤销 */
    int FUN_SALEVOID = 0x103;
    /** 退货 */
    int FUN_REFUND = 0x104;
    /** 预授权 */
    int FUN_PREAUTH = 0x105;
    /** 预授权撤销 */
    int FUN_PREAUTH_VOID = 0x106;
    /** 预授权完成通知 */
    int FUN_PREAUTH_COMPLETE_NOTIFY = 0x107;
    /** 预授权完成清算 */
    int FUN_PREAUTH_COMPLETE_REQUEST = 0x108;
    /** 预授权完成撤销 */
    int FUN_PREAUTH_COMPLETE_REQUEST_VOID = 0x109;
    /** 预授权查询 */
    int FUN_PREAUTH_QUERY = 0x10a;
    /** 非终端预授权撤销*/
    int FUN_HAND_PREAUTHVOID = 0X10B;
    /**非终端预授权完成清算*/
    int FUN_HAND_PREAUTHCOMPLETE = 0X10C;
    /**非终端预授权完成清算撤销*/
    int FUN_HAND_PREAUTHCOMPLETE_VOID = 0X10D;

    //阶段性刷卡

    /** 阶段性消费 */
    int FUN_STAGE_SALE = 0X10E;
    /** 阶段性消费撤销 */
    int FUN_STAGE_SALEVOID = 0X10f;
    /** 阶段性退货 */
    int FUN_STAGE_REFUND = 0X110;
    /** 签收 */
    int FUN_FIND_SIGN =0X111;
    /** 签收请求 */
    int FUN_FIND_SIGN_REQUEST = 0X112;
    /** 查询 */
    int FUN_FIND_CHECK =0X113;
    /** 代收 */
    int FUN_FIND_COLLECTION = 0X114;

    // 0x115 = 277, directly after FUN_FIND_COLLECTION at 0x114.
    int FUN_CASH_COLLECTION = 0X115;

    // 电子现金
    int FUN_UPCASH_SALE_CL = 0X116;
    // Electronic cash codes run consecutively from 0x116 to 0x11A.
    int FUN_UPCASH_SALE = 0X117;
    int FUN_UPCASH_QUERY_BALANCE = 0X118;
    int FUN_UPCASH_QUERY_DETAIL = 0X119;
    int FUN_UPCASH_OFFLINE_REFUND = 0X11A;
    // 查询
    int FUN_QUERYBALANCE = 0X11B;
    // 圈存卡
    int FUN_EC_TRANSFER_CASH = 0X11F;
    // FUN_EC_TRANSFER_CASH is 0x11F, so 0x11C to 0x11E have no constant. The transfer codes then
    // continue consecutively up to 0x122.
    int FUN_EC_TRANSFER_FROM = 0X120;
    int FUN_EC_TRANSFER_NOFROM = 0X121;
    int FUN_EC_TRANSDER_CASH_VOID = 0X122;
    // 现金消费
    int FUN_CASH = 0X123;

    // RUAPY 交易
    /** RUAPY 消费撤销*/
    int FUN_RUAPY_VOID = 0X124;
    /** RUAPY 余额查询*/
    int FUN_RUAPY_BALANCE_ENQUIRY = 0X125;
    /** RUAPY 增值*/
    int FUN_RUAPY_MONEY_ADD = 0X126;
    // 0x127 = 295 is the highest code, and it is the last entry in the @IntDef list.
    int FUN_CASHBACK  = 0X127;

}
