/*
 * Models a stanza error and converts it among three forms: XML markup, an Android Bundle, and a
 * short display string. The Bundle constructor reads the same "ext_err_*" keys that toBundle
 * writes, so an error can cross process or component boundaries and be rebuilt. Extensions travel
 * as nested Bundles through PacketExtension.toBundle and PacketExtension.fromBundle. Condition
 * supplies the standard condition names used as the child element in toXml.
 */
package app.push2;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StanzaError
{
	/**
	 * Stays 0 when built from a Condition alone, and toXml then writes code="0".
	 */
	private int code;
	private String type;
	private String reason;
	private String condition;
	private String text;
	/**
	 * May stay null; getExtensions hides that by returning an empty list.
	 */
	private List<PacketExtension> extensions = null;

	/**
	 * Sets only the condition; type and reason stay null and code stays 0.
	 */
	public StanzaError(Condition condition)
	{
		setCondition(condition);

		this.text = null;
	}

	/**
	 * Stores the condition's string value; a null Condition throws NullPointerException here.
	 */
	private void setCondition(Condition condition) {
		this.condition = condition.value;
	}

	public StanzaError(int code, String type, String reason, String condition, String text,List<PacketExtension> extensions) {
		this.code = code;
		this.type = type;
		this.reason = reason;
		this.condition = condition;
		this.text = text;
		this.extensions = extensions;
	}

	/**
	 * Absent fields are left out, except ext_err_code, which is always written, even as 0.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();

		if (type != null) {
			bundle.putString("ext_err_type", type);
		}

		bundle.putInt("ext_err_code", code);
		if (reason != null) {
			bundle.putString("ext_err_reason", reason);
		}

		if (condition != null) {
			bundle.putString("ext_err_cond", condition);
		}

		if (text != null) {
			bundle.putString("ext_err_msg", text);
		}

		if (extensions != null) {
			// The array keeps the list's size; extensions whose toBundle returns null are skipped,
			// so with three extensions and a null from the second the array is [b0, b2, null].
			Bundle[] ebuns = new Bundle[extensions.size()];
			int i = 0;
			for (PacketExtension ext : extensions) {
				Bundle ebun = ext.toBundle();
				if (ebun != null) ebuns[(i++)] = ebun;
			}
			bundle.putParcelableArray("ext_exts", ebuns);
		}

		return bundle;
	}
	
	/**
	 * Produces, e.g., <error code="403" type="auth"><forbidden
	 * xmlns="urn:ietf:params:xml:ns:xmpp-stanzas"/></error>; type, reason, condition and text pass
	 * through escapeXml, but the integer code does not need escaping.
	 */
	public String toXml() {
		StringBuilder buf = new StringBuilder();
		buf.append("<error code=\"").append(code).append("\"");
		if (type != null) {
			buf.append(" type=\"").append(StringUtils.escapeXml(type)).append("\"");
		}
		if (reason != null) {
			buf.append(" reason=\"").append(StringUtils.escapeXml(reason)).append("\"");
		}
		buf.append(">");
		if (condition != null) {
			buf.append("<").append(StringUtils.escapeXml(condition))
					.append(" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>");
		}
		if (text != null) {
			buf.append(
					"<text xml:lang=\"en\" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">")
					.append(StringUtils.escapeXml(text)).append("</text>");
		}

		// Goes through getExtensions, so a null list adds nothing instead of throwing.
		for (XmlExtension ext : getExtensions())
			buf.append(ext.toXml());

		buf.append("</error>");
		return buf.toString();
	}

	/**
	 * Returns a read-only view of the stored list, or an empty list when there are no extensions.
	 */
	public synchronized List<PacketExtension> getExtensions()
	{
		if (extensions == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(extensions);
	}

	/**
	 * Gives, e.g., "forbidden(403) Access denied"; the condition and the text are each left out
	 * when null.
	 */
	public String toString()
	{
		StringBuilder txt = new StringBuilder();

		if (condition != null) txt.append(condition);

		txt.append("(").append(code).append(")");

		if (text != null) {
			txt.append(" ").append(text);
		}

		return txt.toString();
	}
	
	public StanzaError(Bundle bundle)
	{
		// A missing code key yields 0, the Bundle default for getInt.
		code = bundle.getInt("ext_err_code");

		if (bundle.containsKey("ext_err_type")) {
			type = bundle.getString("ext_err_type");
		}

		// These getString calls return null when a key is absent, matching the null checks in
		// toBundle.
		condition = bundle.getString("ext_err_cond");

		reason = bundle.getString("ext_err_reason");

		text = bundle.getString("ext_err_msg");

		Parcelable[] exts = bundle.getParcelableArray("ext_exts");
		if (exts != null) {
			extensions = new ArrayList<PacketExtension>(exts.length);
			for (Parcelable ext : exts) {
				// Each array element is cast to Bundle; an element of any other Parcelable type
				// throws ClassCastException.
				PacketExtension pext = PacketExtension
						.fromBundle((Bundle) ext);
				// Entries that fromBundle cannot rebuild are dropped, so the list can be shorter
				// than the array.
				if (pext != null) {
					extensions.add(pext);
				}
			}
		}
	}
	
	/**
	 * Wraps a condition name; the constants cover the standard stanza error conditions, and the
	 * public constructor allows other names.
	 */
	public static class Condition {
		private String value;

		public static final Condition INTERNAL_SERVER_ERROR = new Condition(
				"internal-server-error");

		public static final Condition FORBIDDEN = new Condition(
				"forbidden");

		public static final Condition BAD_REQUEST = new Condition(
				"bad-request");

		public static final Condition CONFLICT = new Condition(
				"conflict");

		public static final Condition FEATURE_NOT_IMPLEMENTED = new Condition(
				"feature-not-implemented");

		public static final Condition GONE = new Condition(
				"gone");

		public static final Condition ITEM_NOT_FOUND = new Condition(
				"item-not-found");

		public static final Condition JID_MALFORMED = new Condition(
				"jid-malformed");

		public static final Condition NOT_ACCEPTABLE = new Condition(
				"not-acceptable");

		public static final Condition NOT_ALLOWED = new Condition(
				"not-allowed");

		public static final Condition NOT_AUTHORIZED = new Condition(
				"not-authorized");

		public static final Condition PAYMENT_REQUIRED = new Condition(
				"payment-required");

		public static final Condition RECIPIENT_UNAVAILABLE = new Condition(
				"recipient-unavailable");

		public static final Condition REDIRECT = new Condition(
				"redirect");

		public static final Condition REGISTRATION_REQUIRED = new Condition(
				"registration-required");

		public static final Condition REMOTE_SERVER_ERROR = new Condition(
				"remote-server-error");

		public static final Condition REMOTE_SERVER_NOT_FOUND = new Condition(
				"remote-server-not-found");

		public static final Condition REMOTE_SERVER_TIMEOUT = new Condition(
				"remote-server-timeout");

		public static final Condition RESOURCE_CONSTRAINT = new Condition(
				"resource-constraint");

		public static final Condition SERVICE_UNAVAILABLE = new Condition(
				"service-unavailable");

		public static final Condition SUBSCRIPTION_REQUIRED = new Condition(
				"subscription-required");

		public static final Condition UNDEFINED_CONDITION = new Condition(
				"undefined-condition");

		public static final Condition UNEXPECTED_REQUEST = new Condition(
				"unexpected-request");
		
		public static final Condition REQUEST_TIMEOUT = new Condition(
				"request-timeout");

		public Condition(String value) {
			this.value = value;
		}

		public String toString() {
			return this.value;
		}
	}

}
