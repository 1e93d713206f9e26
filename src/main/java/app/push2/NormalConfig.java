package app.push2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * Record with version (id 1, i32, required on read), configItems (id 2, list of ConfigItem,
 * required by validate) and an optional type (id 3, enum value).
 */
public class NormalConfig
  implements ProtocolRecord, Serializable, Cloneable
{
  private static final StructDesc structDesc = new StructDesc("NormalConfig");
  private static final FieldDesc versionField = new FieldDesc("", (byte)8, (short)1);
  private static final FieldDesc configItemsField = new FieldDesc("", (byte)15, (short)2);
  private static final FieldDesc typeField = new FieldDesc("", (byte)8, (short)3);
  public List<ConfigItem> configItems;
  public int version;
  public ConfigType type;
  /**
   * Bit 0 records version presence, since the int has no null state.
   */
  private BitSet presentFields;

  public NormalConfig()
  {
    this.presentFields = new BitSet(1);
  }

  public void setVersionSet(boolean value)
  {
    this.presentFields.set(0, value);
  }

  /**
   * Same scheme as the other records: fields are taken in id order, unset sorts before set, and
   * values are compared only when both sides are set.
   */
  public int compareItems(NormalConfig other)
  {
    if (!getClass().equals(other.getClass()))
      return getClass().getName().compareTo(other.getClass().getName());
    int result = Boolean.valueOf(isVersionSet()).compareTo(Boolean.valueOf(other.isVersionSet()));
    if (result != 0)
      return result;
    if (isVersionSet())
    {
      result = CompareUtil.compareInt(this.version, other.version);
      if (result != 0)
        return result;
    }
    result = Boolean.valueOf(isConfigItemsSet()).compareTo(Boolean.valueOf(other.isConfigItemsSet()));
    if (result != 0)
      return result;
    if (isConfigItemsSet())
    {
      result = CompareUtil.compareLists(this.configItems, other.configItems);
      if (result != 0)
        return result;
    }
    result = Boolean.valueOf(isTypeSet()).compareTo(Boolean.valueOf(other.isTypeSet()));
    if (result != 0)
      return result;
    if (isTypeSet())
    {
      result = CompareUtil.compareObjects(this.type, other.type);
      if (result != 0)
        return result;
    }
    return 0;
  }

  public int getVersion()
  {
    return this.version;
  }

  public ConfigType getType()
  {
    return this.type;
  }

  /**
   * Only configItems is checked here. An empty list passes, version is checked in read, and type
   * is optional.
   */
  public void validate()
    throws MissingFieldException
  {
    if (this.configItems == null)
      throw new MissingFieldException("Required field 'configItems' was not present! Struct: " + toString());
  }

  public boolean isVersionSet()
  {
    return this.presentFields.get(0);
  }

  /**
   * version is compared by value alone, regardless of its presence bit.
   */
  public boolean equalsConfig(NormalConfig other)
  {
    if (other == null)
      return false;
    if (this.version != other.version)
      return false;
    boolean thisSet = isConfigItemsSet();
    boolean otherSet = other.isConfigItemsSet();
    if ((thisSet) || (otherSet))
    {
      if (!thisSet)
        return false;
      if (!otherSet)
        return false;
      // List equality depends on order and compares the elements one by one.
      if (!this.configItems.equals(other.configItems))
        return false;
    }
    thisSet = isTypeSet();
    otherSet = other.isTypeSet();
    if ((thisSet) || (otherSet))
    {
      if (!thisSet)
        return false;
      if (!otherSet)
        return false;
      if (!this.type.equals(other.type))
        return false;
    }
    return true;
  }

  public boolean isConfigItemsSet()
  {
    return this.configItems != null;
  }

  public boolean isTypeSet()
  {
    return this.type != null;
  }

  @Override
  public void read(Protocol protocol)
    throws ProtocolException
  {
    protocol.readStructBegin();
    while (true)
    {
      FieldDesc field = protocol.readFieldBegin();
      if (field.type == 0)
        break;
      switch (field.id)
      {
      case 1:
        if (field.type == 8)
        {
          this.version = protocol.readI32();
          setVersionSet(true);
        }
        else
        {
          ProtocolUtil.skip(protocol, field.type);
        }
        break;
      case 2:
        if (field.type == 15)
        {
          ListDesc list = protocol.readListBegin();
          // Capacity comes from the declared size. Size 0 gives an empty list that still counts as
          // present.
          this.configItems = new ArrayList(list.size);
          for (int i = 0; i < list.size; i++)
          {
            // Each element is decoded as a nested struct by ConfigItem.read, in wire order.
            ConfigItem item = new ConfigItem();
            item.read(protocol);
            this.configItems.add(item);
          }
          protocol.readListEnd();
        }
        else
        {
          ProtocolUtil.skip(protocol, field.type);
        }
        break;
      case 3:
        if (field.type == 8)
          this.type = ConfigType.findByValue(protocol.readI32());
        else
          ProtocolUtil.skip(protocol, field.type);
        break;
      default:
        ProtocolUtil.skip(protocol, field.type);
      }
      protocol.readFieldEnd();
    }
    protocol.readStructEnd();
    // version can only be judged by its bit, because 0 is a valid value.
    if (!isVersionSet())
      throw new MissingFieldException("Required field 'version' was not found in serialized data! Struct: " + toString());
    validate();
  }

  @Override
  public void write(Protocol protocol)
    throws ProtocolException
  {
    validate();
    protocol.writeStructBegin(structDesc);
    protocol.writeFieldBegin(versionField);
    protocol.writeI32(this.version);
    protocol.writeFieldEnd();
    if (this.configItems != null)
    {
      protocol.writeFieldBegin(configItemsField);
      // The count is taken from size() before iterating, so the list must not change while it is
      // written.
      protocol.writeListBegin(new ListDesc((byte)12, this.configItems.size()));
      Iterator<ConfigItem> iterator = this.configItems.iterator();
      while (iterator.hasNext())
      {
        ConfigItem item = iterator.next();
        item.write(protocol);
      }
      protocol.writeListEnd();
      protocol.writeFieldEnd();
    }
    // isTypeSet is the same null test, so either condition alone decides.
    if ((this.type != null) && (isTypeSet()))
    {
      protocol.writeFieldBegin(typeField);
      protocol.writeI32(this.type.getValue());
      protocol.writeFieldEnd();
    }
    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  @Override
  public int compareTo(Object object)
  {
    return compareItems((NormalConfig)object);
  }

  @Override
  public boolean equals(Object object)
  {
    if (object == null)
      return false;
    if ((object instanceof NormalConfig))
      return equalsConfig((NormalConfig)object);
    return false;
  }

  @Override
  public int hashCode()
  {
    return 0;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder("NormalConfig(");
    builder.append("version:");
    builder.append(this.version);
    builder.append(", ");
    builder.append("configItems:");
    if (this.configItems == null)
      builder.append("null");
    else
      builder.append(this.configItems);
    // type appears in the text only when set. version and configItems always appear.
    if (isTypeSet())
    {
      builder.append(", ");
      builder.append("type:");
      if (this.type == null)
        builder.append("null");
      else
        builder.append(this.type);
    }
    builder.append(")");
    return builder.toString();
  }
}
