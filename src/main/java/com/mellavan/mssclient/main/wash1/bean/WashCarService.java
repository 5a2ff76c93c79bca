/*
 * Mutable value object for one selectable service item: a code, a name, an int score and a
 * selected flag. The no-argument constructor leaves both strings null, the score 0 and the flag
 * false, while the four-argument constructor sets every field at once.
 */
package com.mellavan.mssclient.main.wash1.bean;

public class WashCarService {

	private String suppServItemCode;
	private String suppServItemName;
	private int cumulativeScore;
	private boolean isSelected;

	
	

	public WashCarService() {

	}

	public WashCarService(String suppServItemCode, String suppServItemName,
			int cumulativeScore, boolean isSelected) {
		super();
		this.suppServItemCode = suppServItemCode;
		this.suppServItemName = suppServItemName;
		this.cumulativeScore = cumulativeScore;
		this.isSelected = isSelected;
	}

	public String getSuppServItemCode() {
		return suppServItemCode;
	}

	public void setSuppServItemCode(String suppServItemCode) {
		this.suppServItemCode = suppServItemCode;
	}

	public String getSuppServItemName() {
		return suppServItemName;
	}

	public void setSuppServItemName(String suppServItemName) {
		this.suppServItemName = suppServItemName;
	}

	public int getCumulativeScore() {
		return cumulativeScore;
	}

	public void setCumulativeScore(int cumulativeScore) {
		this.cumulativeScore = cumulativeScore;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		// Builds a bracketed debug string of all four fields, e.g. WashCarService
		// [suppServItemCode=A1, suppServItemName=Basic, cumulativeScore=10, isSelected=true].
		return "WashCarService [suppServItemCode=" + suppServItemCode
				+ ", suppServItemName=" + suppServItemName
				+ ", cumulativeScore=" + cumulativeScore 
				+ ", isSelected=" + isSelected
				+ "]";
	}

}
