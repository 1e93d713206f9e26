package app.push2;

import java.io.Serializable;
import java.util.BitSet;

/**
 * Record with three wire fields: collectedAt (id 1, i64), collectionType (id 2, i32 enum value)
 * and content (id 3, string). All three are required; read checks collectedAt and validate checks
 * the other two.
 */
public class DataCollectionItem
  implements ProtocolRecord, Serializable, Cloneable
{
  private static final StructDesc structDesc = new StructDesc("DataCollectionItem");
  private static final FieldDesc collectedAtField = new FieldDesc("", (byte)10, (short)1);
  private static final FieldDesc collectionTypeField = new FieldDesc("", (byte)8, (short)2);
  private static final FieldDesc contentField = new FieldDesc("", (byte)11, (short)3);
  public CollectionType collectionType;
  public long collectedAt;
  public String content;
  /**
   * Presence of the primitive collectedAt, which has no null state to test. Only bit 0 is used.
   */
  private BitSet presentFields;

  public DataCollectionItem()
  {
    this.presentFields = new BitSet(1);
  }

  /**
   * Presence of collectionType is its non-null value, so passing null clears the field.
   */
  public DataCollectionItem setCollectionType(CollectionType collectionType)
  {
    this.collectionType = collectionType;
    return this;
  }

  public String getContent()
  {
    return this.content;
  }

  /**
   * Orders field by field in id order. An unset field sorts before a set one, since false compares
   * below true, and values are compared only when both sides are set.
   */
  public int compareItems(DataCollectionItem other)
  {
    if (!getClass().equals(other.getClass()))
      return getClass().getName().compareTo(other.getClass().getName());
    int result = Boolean.valueOf(isCollectedAtSet()).compareTo(Boolean.valueOf(other.isCollectedAtSet()));
    if (result != 0)
      return result;
    if (isCollectedAtSet())
    {
      result = CompareUtil.compareLong(this.collectedAt, other.collectedAt);
      if (result != 0)
        return result;
    }
    result = Boolean.valueOf(isCollectionTypeSet()).compareTo(Boolean.valueOf(other.isCollectionTypeSet()));
    if (result != 0)
      return result;
    if (isCollectionTypeSet())
    {
      result = CompareUtil.compareObjects(this.collectionType, other.collectionType);
      if (result != 0)
        return result;
    }
    result = Boolean.valueOf(isContentSet()).compareTo(Boolean.valueOf(other.isContentSet()));
    if (result != 0)
      return result;
    if (isContentSet())
    {
      result = CompareUtil.compareStrings(this.content, other.content);
      if (result != 0)
        return result;
    }
    return 0;
  }

  /**
   * Also marks the field present. The bit, not the value, is what read and compareItems test,
   * because 0 is a valid timestamp.
   */
  public DataCollectionItem setCollectedAt(long collectedAt)
  {
    this.collectedAt = collectedAt;
    setCollectedAtSet(true);
    return this;
  }

  public DataCollectionItem setContent(String content)
  {
    this.content = content;
    return this;
  }

  /**
   * Checks only the reference fields. collectedAt presence is checked in read, so write emits
   * collectedAt even when its bit is clear.
   */
  public void validate()
    throws MissingFieldException
  {
    if (this.collectionType == null)
      throw new MissingFieldException("Required field 'collectionType' was not present! Struct: " + toString());
    if (this.content == null)
      throw new MissingFieldException("Required field 'content' was not present! Struct: " + toString());
  }

  public void setCollectedAtSet(boolean value)
  {
    this.presentFields.set(0, value);
  }

  public boolean isCollectedAtSet()
  {
    return this.presentFields.get(0);
  }

  public boolean isCollectionTypeSet()
  {
    return this.collectionType != null;
  }

  /**
   * collectedAt is compared by value alone, ignoring the presence bit, so an unset 0 and a set 0
   * count as equal.
   */
  public boolean equalsItem(DataCollectionItem other)
  {
    if (other == null)
      return false;
    if (this.collectedAt != other.collectedAt)
      return false;
    boolean thisSet = isCollectionTypeSet();
    boolean otherSet = other.isCollectionTypeSet();
    // Both unset counts as equal. Exactly one set means unequal.
    if ((thisSet) || (otherSet))
    {
      if (!thisSet)
        return false;
      if (!otherSet)
        return false;
      if (!this.collectionType.equals(other.collectionType))
        return false;
    }
    thisSet = isContentSet();
    otherSet = other.isContentSet();
    if ((thisSet) || (otherSet))
    {
      if (!thisSet)
        return false;
      if (!otherSet)
        return false;
      if (!this.content.equals(other.content))
        return false;
    }
    return true;
  }

  public boolean isContentSet()
  {
    return this.content != null;
  }

  @Override
  public void read(Protocol protocol)
    throws ProtocolException
  {
    protocol.readStructBegin();
    while (true)
    {
      FieldDesc field = protocol.readFieldBegin();
      // Type 0 is the stop marker that ends the struct.
      if (field.type == 0)
        break;
      switch (field.id)
      {
      case 1:
        // A known id with an unexpected type is skipped rather than rejected, which leaves the
        // field unset.
        if (field.type == 10)
        {
          this.collectedAt = protocol.readI64();
          setCollectedAtSet(true);
        }
        else
        {
          ProtocolUtil.skip(protocol, field.type);
        }
        break;
      case 2:
        if (field.type == 8)
          this.collectionType = CollectionType.findByValue(protocol.readI32());
        else
          ProtocolUtil.skip(protocol, field.type);
        break;
      case 3:
        if (field.type == 11)
          this.content = protocol.readString();
        else
          ProtocolUtil.skip(protocol, field.type);
        break;
      // Unknown ids are skipped, so records carrying extra fields still parse.
      default:
        ProtocolUtil.skip(protocol, field.type);
      }
      protocol.readFieldEnd();
    }
    protocol.readStructEnd();
    // Checked before validate, so a missing timestamp is reported ahead of the other required
    // fields.
    if (!isCollectedAtSet())
      throw new MissingFieldException("Required field 'collectedAt' was not found in serialized data! Struct: " + toString());
    validate();
  }

  @Override
  public void write(Protocol protocol)
    throws ProtocolException
  {
    // Runs before anything is written, so a failing record leaves the stream untouched.
    validate();
    protocol.writeStructBegin(structDesc);
    protocol.writeFieldBegin(collectedAtField);
    protocol.writeI64(this.collectedAt);
    protocol.writeFieldEnd();
    if (this.collectionType != null)
    {
      protocol.writeFieldBegin(collectionTypeField);
      protocol.writeI32(this.collectionType.getValue());
      protocol.writeFieldEnd();
    }
    if (this.content != null)
    {
      protocol.writeFieldBegin(contentField);
      protocol.writeString(this.content);
      protocol.writeFieldEnd();
    }
    // The stop marker that read's type-0 check relies on.
    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  @Override
  public int compareTo(Object object)
  {
    // Throws ClassCastException for any other type.
    return compareItems((DataCollectionItem)object);
  }

  @Override
  public boolean equals(Object object)
  {
    if (object == null)
      return false;
    if ((object instanceof DataCollectionItem))
      return equalsItem((DataCollectionItem)object);
    return false;
  }

  @Override
  public int hashCode()
  {
    // A constant hash keeps equal items hashing alike, but every item falls into the same bucket
    // of a hash collection.
    return 0;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder("DataCollectionItem(");
    builder.append("collectedAt:");
    builder.append(this.collectedAt);
    builder.append(", ");
    builder.append("collectionType:");
    if (this.collectionType == null)
      builder.append("null");
    else
      builder.append(this.collectionType);
    builder.append(", ");
    builder.append("content:");
    if (this.content == null)
      builder.append("null");
    else
      builder.append(this.content);
    builder.append(")");
    return builder.toString();
  }
}
