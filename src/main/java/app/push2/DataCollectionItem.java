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
  public DataCollectionItem setCollectionType(CollectionType paramCollectionType)
  {
    this.collectionType = paramCollectionType;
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
  public int compareItems(DataCollectionItem paramDataCollectionItem)
  {
    if (!getClass().equals(paramDataCollectionItem.getClass()))
      return getClass().getName().compareTo(paramDataCollectionItem.getClass().getName());
    int i = Boolean.valueOf(isCollectedAtSet()).compareTo(Boolean.valueOf(paramDataCollectionItem.isCollectedAtSet()));
    if (i != 0)
      return i;
    if (isCollectedAtSet())
    {
      i = CompareUtil.compareLong(this.collectedAt, paramDataCollectionItem.collectedAt);
      if (i != 0)
        return i;
    }
    i = Boolean.valueOf(isCollectionTypeSet()).compareTo(Boolean.valueOf(paramDataCollectionItem.isCollectionTypeSet()));
    if (i != 0)
      return i;
    if (isCollectionTypeSet())
    {
      i = CompareUtil.compareObjects(this.collectionType, paramDataCollectionItem.collectionType);
      if (i != 0)
        return i;
    }
    i = Boolean.valueOf(isContentSet()).compareTo(Boolean.valueOf(paramDataCollectionItem.isContentSet()));
    if (i != 0)
      return i;
    if (isContentSet())
    {
      i = CompareUtil.compareStrings(this.content, paramDataCollectionItem.content);
      if (i != 0)
        return i;
    }
    return 0;
  }

  /**
   * Also marks the field present. The bit, not the value, is what read and compareItems test,
   * because 0 is a valid timestamp.
   */
  public DataCollectionItem setCollectedAt(long paramLong)
  {
    this.collectedAt = paramLong;
    setCollectedAtSet(true);
    return this;
  }

  public DataCollectionItem setContent(String paramString)
  {
    this.content = paramString;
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

  public void setCollectedAtSet(boolean paramBoolean)
  {
    this.presentFields.set(0, paramBoolean);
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
  public boolean equalsItem(DataCollectionItem paramDataCollectionItem)
  {
    if (paramDataCollectionItem == null)
      return false;
    if (this.collectedAt != paramDataCollectionItem.collectedAt)
      return false;
    boolean bool1 = isCollectionTypeSet();
    boolean bool2 = paramDataCollectionItem.isCollectionTypeSet();
    // Both unset counts as equal. Exactly one set means unequal.
    if ((bool1) || (bool2))
    {
      if (!bool1)
        return false;
      if (!bool2)
        return false;
      if (!this.collectionType.equals(paramDataCollectionItem.collectionType))
        return false;
    }
    bool1 = isContentSet();
    bool2 = paramDataCollectionItem.isContentSet();
    if ((bool1) || (bool2))
    {
      if (!bool1)
        return false;
      if (!bool2)
        return false;
      if (!this.content.equals(paramDataCollectionItem.content))
        return false;
    }
    return true;
  }

  public boolean isContentSet()
  {
    return this.content != null;
  }

  @Override
  public void read(Protocol paramProtocol)
    throws ProtocolException
  {
    paramProtocol.readStructBegin();
    while (true)
    {
      FieldDesc localFieldDesc = paramProtocol.readFieldBegin();
      // Type 0 is the stop marker that ends the struct.
      if (localFieldDesc.type == 0)
        break;
      switch (localFieldDesc.id)
      {
      case 1:
        // A known id with an unexpected type is skipped rather than rejected, which leaves the
        // field unset.
        if (localFieldDesc.type == 10)
        {
          this.collectedAt = paramProtocol.readI64();
          setCollectedAtSet(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldDesc.type);
        }
        break;
      case 2:
        if (localFieldDesc.type == 8)
          this.collectionType = CollectionType.findByValue(paramProtocol.readI32());
        else
          ProtocolUtil.skip(paramProtocol, localFieldDesc.type);
        break;
      case 3:
        if (localFieldDesc.type == 11)
          this.content = paramProtocol.readString();
        else
          ProtocolUtil.skip(paramProtocol, localFieldDesc.type);
        break;
      // Unknown ids are skipped, so records carrying extra fields still parse.
      default:
        ProtocolUtil.skip(paramProtocol, localFieldDesc.type);
      }
      paramProtocol.readFieldEnd();
    }
    paramProtocol.readStructEnd();
    // Checked before validate, so a missing timestamp is reported ahead of the other required
    // fields.
    if (!isCollectedAtSet())
      throw new MissingFieldException("Required field 'collectedAt' was not found in serialized data! Struct: " + toString());
    validate();
  }

  @Override
  public void write(Protocol paramProtocol)
    throws ProtocolException
  {
    // Runs before anything is written, so a failing record leaves the stream untouched.
    validate();
    paramProtocol.writeStructBegin(structDesc);
    paramProtocol.writeFieldBegin(collectedAtField);
    paramProtocol.writeI64(this.collectedAt);
    paramProtocol.writeFieldEnd();
    if (this.collectionType != null)
    {
      paramProtocol.writeFieldBegin(collectionTypeField);
      paramProtocol.writeI32(this.collectionType.getValue());
      paramProtocol.writeFieldEnd();
    }
    if (this.content != null)
    {
      paramProtocol.writeFieldBegin(contentField);
      paramProtocol.writeString(this.content);
      paramProtocol.writeFieldEnd();
    }
    // The stop marker that read's type-0 check relies on.
    paramProtocol.writeFieldStop();
    paramProtocol.writeStructEnd();
  }

  @Override
  public int compareTo(Object paramObject)
  {
    // Throws ClassCastException for any other type.
    return compareItems((DataCollectionItem)paramObject);
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == null)
      return false;
    if ((paramObject instanceof DataCollectionItem))
      return equalsItem((DataCollectionItem)paramObject);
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
    StringBuilder localStringBuilder = new StringBuilder("DataCollectionItem(");
    localStringBuilder.append("collectedAt:");
    localStringBuilder.append(this.collectedAt);
    localStringBuilder.append(", ");
    localStringBuilder.append("collectionType:");
    if (this.collectionType == null)
      localStringBuilder.append("null");
    else
      localStringBuilder.append(this.collectionType);
    localStringBuilder.append(", ");
    localStringBuilder.append("content:");
    if (this.content == null)
      localStringBuilder.append("null");
    else
      localStringBuilder.append(this.content);
    localStringBuilder.append(")");
    return localStringBuilder.toString();
  }
}
