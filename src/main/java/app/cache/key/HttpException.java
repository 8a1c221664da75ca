/*
 * Wraps an HTTP failure as an IOException that also carries its status code. Every shorter
 * constructor delegates down to the four-argument one, which is the only place statusCode is set.
 */
package app.cache.key;

import java.io.IOException;

public final class HttpException extends IOException
{
	// public fields - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	
	public final int statusCode;
	
	
	// public constructors - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	
	public HttpException(int statusCode)
	{
		// A code of 404 yields the message "Http request failed with status code: 404".
		this("Http request failed with status code: " + statusCode, statusCode);
	}
	
	public HttpException(String message)
	{
		// -1 marks an unknown status code
		this(message, -1);
	}
	
	public HttpException(String message ,int statusCode)
	{
		// No cause is attached.
		this(message, statusCode, null);
	}
	
	public HttpException(String message, int statusCode, Throwable cause)
	{
		super(message, cause);
		
		// Assigned after super because Java requires the superclass constructor to run first.
		this.statusCode = statusCode;
	}
	
	
	// private = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
	
	
	private static final long serialVersionUID = 1L;
}
