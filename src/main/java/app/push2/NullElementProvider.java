/*
 * An ElementProvider that always reports a null element name.
 */
package app.push2;

class NullElementProvider
  extends ElementProvider
{
  public String getElementName()
  {
    return null;
  }
}
