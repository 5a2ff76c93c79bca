package Bean;

import java.util.List;

/**
 * The reply of /beijing/orderlist: one page of the user's fuelling orders.
 */
public class OrderList {

	private List<data> data;

	public List<data> getData() {
		return data;
	}

	/**
	 * One order. Appointment: "1" not used yet, "2" cancelled, "3" fuelled. FeeTotal "0.00" is a
	 * fill-up.
	 */
	public static class data {
		public String Appointment;
		private String OrderCode;
		private String Title;
		private String FeeTotal;
		private String FeePayment;
		private String CreateTime;
		private String Contact;

		public String getOrderCode() {
			return OrderCode;
		}

		public String getTitle() {
			return Title;
		}

		public String getFeeTotal() {
			return FeeTotal;
		}

		public String getFeePayment() {
			return FeePayment;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public String getContact() {
			return Contact;
		}
	}
}
