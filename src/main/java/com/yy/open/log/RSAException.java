/*
 * Checked exception for RSA failures; the Exception-taking constructor copies the wrapped
 * exception's message and cause instead of keeping that exception itself as the cause.
 */
package com.yy.open.log;

public class RSAException
  extends Exception
{
  public static final long serialVersionUID = -5880250001612327539L;
  
  public RSAException() {}
  
  public RSAException(Exception e)
  {
    super(e.getMessage(), e.getCause());
  }
  
  public RSAException(String message)
  {
    super(message);
  }
  
  public RSAException(String message, Throwable cause)
  {
    super(message, cause);
  }
  
  public RSAException(Throwable cause)
  {
    super(cause);
  }
}
