/*
 * String codes that are matched against the "type" field of a parsed push; PushMessageReceiver
 * compares MESSAGE with equalsIgnoreCase.
 */
package zallevio.es.aws;

/**
 * Type codes of push notifications
 */
public class NotificationType {

	public static final String LIKE     = "1";
    public static final String MESSAGE  = "2";	
	public static final String REPOST   = "3";
	public static final String FOLLOW   = "4";	
	
	
}
