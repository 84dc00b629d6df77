/*
 * Builds and sends a multipart mail with JavaMail. setProperties must come first, since it creates
 * the session, message and multipart that the other setters fill. setMessage adds the text part
 * and addAttachment adds the file parts, in call order. sendEmail attaches the multipart and sends
 * it over an authenticated SMTP connection.
 */
package com.bravinix.volunteer.pu.util;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 用SMTP发送带附件的邮件。SMTP服务器的地址和端口取自设置（assets/url.properties的mail.smtp.host、
 * mail.smtp.port），调用者传入的地址不用；端口为465时用SSL连接。
 */
public class EmailSender {

	private Properties properties;
	private Session session;
	private Message message;
	private Multipart multipart;

	public EmailSender() {
		properties = new Properties();
	}

	/**
	 * 设置SMTP服务器（地址和端口取自设置），需要登录验证
	 */
	public void setProperties(String host, String port) {
		String smtpHost = Util.getApp().getUrlByKey("mail.smtp.host");
		String smtpPort = Util.getApp().getUrlByKey("mail.smtp.port");
		if (smtpHost != null) {
			properties.put("mail.smtp.host", smtpHost.trim());
		}
		if (smtpPort != null) {
			properties.put("mail.smtp.port", smtpPort.trim());
			// Port 465 is the implicit-SSL SMTP port, so the connection is wrapped in SSL from the
			// start; other ports use plain SMTP.
			if ("465".equals(smtpPort.trim())) {
				properties.put("mail.smtp.ssl.enable", "true");
			}
		}
		properties.put("mail.smtp.auth", "true");
		session = Session.getInstance(properties);
		message = new MimeMessage(session);
		multipart = new MimeMultipart("mixed");
	}

	/**
	 * 设置发件人、主题和正文
	 */
	public void setMessage(String fromAddr, String title, String content) throws MessagingException {
		message.setFrom(new InternetAddress(fromAddr));
		message.setSubject(title);
		MimeBodyPart textBody = new MimeBodyPart();
		textBody.setText(content, "UTF-8");
		// Each call adds another text part, so calling it twice gives two bodies; calling it
		// before addAttachment puts the text first.
		multipart.addBodyPart(textBody);
	}

	/**
	 * 设置收件人
	 */
	public void setReceiver(String[] receiver) throws AddressException, MessagingException {
		InternetAddress[] address = new InternetAddress[receiver.length];
		for (int i = 0; i < receiver.length; i++) {
			// An address that does not parse throws AddressException, and then no recipients are
			// set.
			address[i] = new InternetAddress(receiver[i]);
		}
		message.setRecipients(Message.RecipientType.TO, address);
	}

	/**
	 * 添加附件（本地文件路径）
	 */
	public void addAttachment(List<String> filePaths) throws MessagingException {
		for (String filePath : filePaths) {
			MimeBodyPart mbp = new MimeBodyPart();
			FileDataSource fds = new FileDataSource(filePath);
			mbp.setDataHandler(new DataHandler(fds));
			try {
				// MimeUtility.encodeText encodes non-ASCII file names so they survive in the
				// header.
				mbp.setFileName(MimeUtility.encodeText(new File(filePath).getName(), "UTF-8", null));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new MessagingException("attachment name", e);
			}
			multipart.addBodyPart(mbp);
		}
	}

	/**
	 * 用账号和密码登录设置里的SMTP服务器并发送
	 */
	public void sendEmail(String host, String account, String pwd) throws MessagingException {
		String smtpHost = properties.getProperty("mail.smtp.host");
		// Fails early when the setting was missing, since setProperties then set no host.
		if (smtpHost == null) {
			throw new MessagingException("mail.smtp.host is not set in url.properties");
		}
		message.setSentDate(new Date());
		message.setContent(multipart);
		// saveChanges fills headers such as Message-ID and the content type before sending.
		message.saveChanges();
		Transport transport = session.getTransport("smtp");
		try {
			transport.connect(smtpHost, account, pwd);
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			// The transport is closed in finally, so a failed connect or send does not leave the
			// connection open.
			transport.close();
		}
	}
}
