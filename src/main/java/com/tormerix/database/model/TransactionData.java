/*
 * Carries one transaction_data row as private fields, each with a plain getter and setter and no
 * checks. TransactionDataDao maps it to and from the table, and DatabaseTest reads back through
 * these getters the values that its modifyColum calls wrote to the auth_no, tc and status columns.
 * Text fields stay null until set, while the int fields read 0.
 */
package com.tormerix.database.model;

/**
 * One row of transaction_data.
 */
public class TransactionData {

	/**
	 * Amount as text; the tests use twelve zero-padded digits such as 000000001234, the same form
	 * as kernel tag 9F02.
	 */
	private String amount;
	/**
	 * Null until written; DatabaseTest checks that it stays null on the row whose trace did not
	 * match a modifyColum call.
	 */
	private String auth_no;
	private String batch_no;
	private String card_number;
	private String date_time;
	private String exp_date;
	/**
	 * An int, so it is 0 when never set; DatabaseTest stores 2 and reads 2 back.
	 */
	private int func;
	private String iss_desc;
	private String issuerId2;
	/**
	 * May hold apostrophes; DatabaseTest stores such a name and reads it back unchanged.
	 */
	private String merchant_name;
	private String merchant_no;
	private String operatorNo;
	private int pay_type;
	/**
	 * Several rows may share one reference number: DatabaseTest stores two, and queryByRef returns
	 * both.
	 */
	private String referenceNo;
	private String terminal_no;
	private String ticket_no;
	/**
	 * In DatabaseTest, queryBy, modifyBy and deleteBy find rows by this value, so a row given a
	 * new trace through modifyByRef is no longer found under the old one.
	 */
	private String trace;
	private String app_lab;
	private String maskedPan;
	private String atc;
	private String aid;
	private String csn;
	private String iad;
	/**
	 * DatabaseTest sets this together with status in one modifyColum call that passes two
	 * column-value pairs.
	 */
	private String tc;
	private String aip;
	/**
	 * Defaults to 0, like the other int fields func, pay_type and status.
	 */
	private int cardtype;
	private String qrCode;
	/**
	 * Stored as an int; DatabaseTest writes it as the text 5 through modifyColum and reads back
	 * the number 5.
	 */
	private int status;
	private String oldreferenceNo;
	private String oldtrace;
	private String installmentAmount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAuth_no() {
		return auth_no;
	}

	public void setAuth_no(String auth_no) {
		this.auth_no = auth_no;
	}

	public String getBatch_no() {
		return batch_no;
	}

	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public String getExp_date() {
		return exp_date;
	}

	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}

	public int getFunc() {
		return func;
	}

	public void setFunc(int func) {
		this.func = func;
	}

	public String getIss_desc() {
		return iss_desc;
	}

	public void setIss_desc(String iss_desc) {
		this.iss_desc = iss_desc;
	}

	public String getIssuerId2() {
		return issuerId2;
	}

	public void setIssuerId2(String issuerId2) {
		this.issuerId2 = issuerId2;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getMerchant_no() {
		return merchant_no;
	}

	public void setMerchant_no(String merchant_no) {
		this.merchant_no = merchant_no;
	}

	public String getOperatorNo() {
		return operatorNo;
	}

	public void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public String getReferenceNo() {
		return referenceNo;
	}

	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}

	public String getTerminal_no() {
		return terminal_no;
	}

	public void setTerminal_no(String terminal_no) {
		this.terminal_no = terminal_no;
	}

	public String getTicket_no() {
		return ticket_no;
	}

	public void setTicket_no(String ticket_no) {
		this.ticket_no = ticket_no;
	}

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public String getApp_lab() {
		return app_lab;
	}

	public void setApp_lab(String app_lab) {
		this.app_lab = app_lab;
	}

	public String getMaskedPan() {
		return maskedPan;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public String getAtc() {
		return atc;
	}

	public void setAtc(String atc) {
		this.atc = atc;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getCsn() {
		return csn;
	}

	public void setCsn(String csn) {
		this.csn = csn;
	}

	public String getIad() {
		return iad;
	}

	public void setIad(String iad) {
		this.iad = iad;
	}

	public String getTc() {
		return tc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

	public String getAip() {
		return aip;
	}

	public void setAip(String aip) {
		this.aip = aip;
	}

	public int getCardtype() {
		return cardtype;
	}

	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOldreferenceNo() {
		return oldreferenceNo;
	}

	public void setOldreferenceNo(String oldreferenceNo) {
		this.oldreferenceNo = oldreferenceNo;
	}

	public String getOldtrace() {
		return oldtrace;
	}

	public void setOldtrace(String oldtrace) {
		this.oldtrace = oldtrace;
	}

	public String getInstallmentAmount() {
		return installmentAmount;
	}

	public void setInstallmentAmount(String installmentAmount) {
		this.installmentAmount = installmentAmount;
	}

	@Override
	public String toString() {
		// Lists every field except card_number and exp_date, so neither appears in this text;
		// DatabaseTest checks that the stored card number appears in no log message.
		return "TransactionData{"
				+ "amount=" + amount
				+ ", auth_no=" + auth_no
				+ ", batch_no=" + batch_no
				+ ", date_time=" + date_time
				+ ", func=" + func
				+ ", iss_desc=" + iss_desc
				+ ", issuerId2=" + issuerId2
				+ ", merchant_name=" + merchant_name
				+ ", merchant_no=" + merchant_no
				+ ", operatorNo=" + operatorNo
				+ ", pay_type=" + pay_type
				+ ", referenceNo=" + referenceNo
				+ ", terminal_no=" + terminal_no
				+ ", ticket_no=" + ticket_no
				+ ", trace=" + trace
				+ ", app_lab=" + app_lab
				+ ", maskedPan=" + maskedPan
				+ ", atc=" + atc
				+ ", aid=" + aid
				+ ", csn=" + csn
				+ ", iad=" + iad
				+ ", tc=" + tc
				+ ", aip=" + aip
				+ ", cardtype=" + cardtype
				+ ", qrCode=" + qrCode
				+ ", status=" + status
				+ ", oldreferenceNo=" + oldreferenceNo
				+ ", oldtrace=" + oldtrace
				+ ", installmentAmount=" + installmentAmount
				+ "}";
	}
}
