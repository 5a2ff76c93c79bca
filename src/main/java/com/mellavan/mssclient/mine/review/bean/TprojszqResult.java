/*
 * Carries one fuel purchase record that PeviewFormActivity reads from its Intent, either directly
 * or through ReviewDetail.getTprojszqResult(). The activity shows its time, amount and station
 * name and copies its ids into its queries and into the posted review.
 */
package com.mellavan.mssclient.mine.review.bean;

import java.io.Serializable;

public class TprojszqResult implements Serializable
{
/**
 * A fixed UID lets Java serialization, used to pass this record between activities, accept the
 * class after compatible edits.
 */
private static final  long serialVersionUID = -5753424809157909919L;

	   private String   guid  ;
	   private String   stnid  ;
	   private String   opetime ;
	   /**
	    * PeviewFormActivity uses this as the station code (stncode) in its count query, its rule
	    * query and its post. The _cn field is shown as the station name and sent as shortname.
	    */
	   private String 	sinopecnodeno;
	   private String   sinopecnodeno_cn    ;
	   private Double   price ;
	   private Double   litter ;
	   /**
	    * Boxed, so a missing amount prints as "null" in the activity's total text.
	    */
	   private Double   amount ;
	   private String   createdatestr;

	public String getCreatedatestr() {
		return createdatestr;
	}

	public void setCreatedatestr(String createdatestr) {
		this.createdatestr = createdatestr;
	}

	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getOpetime() {
		return opetime;
	}

	public void setOpetime(String opetime) {
		this.opetime = opetime;
	}

	public String getSinopecnodeno() {
		return sinopecnodeno;
	}

	public void setSinopecnodeno(String sinopecnodeno) {
		this.sinopecnodeno = sinopecnodeno;
	}

	public String getSinopecnodeno_cn() {
		return sinopecnodeno_cn;
	}

	public void setSinopecnodeno_cn(String sinopecnodeno_cn) {
		this.sinopecnodeno_cn = sinopecnodeno_cn;
	}


	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getLitter() {
		return litter;
	}
	public void setLitter(Double litter) {
		this.litter = litter;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public String getStnid() {
		return stnid;
	}

	public void setStnid(String stnid) {
		this.stnid = stnid;
	}
}
