package Bean;

/**
 * The reply of /beijing/orderdetail: one fuelling order.
 */
public class OrderDetail {

	private data data;

	public data getData() {
		return data;
	}

	/**
	 * Title is the station, ReferName the oil, Contact the attendant, PayTime when the payment was
	 * taken; Appointment and FeeTotal as in OrderList.
	 */
	public static class data {
		public String Title;
		public String Appointment;
		public String PayTime;
		private String OrderCode;
		private String FeeTotal;
		private String FeePayment;
		private String ReferName;
		private String Contact;
		private String CreateTime;

		public String getOrderCode() {
			return OrderCode;
		}

		public String getFeeTotal() {
			return FeeTotal;
		}

		public String getFeePayment() {
			return FeePayment;
		}

		public String getReferName() {
			return ReferName;
		}

		public String getAppointment() {
			return Appointment;
		}

		public String getContact() {
			return Contact;
		}

		public String getCreateTime() {
			return CreateTime;
		}
	}
}
