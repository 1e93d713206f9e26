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

  public void setVersionSet(boolean paramBoolean)
  {
    this.presentFields.set(0, paramBoolean);
  }

  /**
   * Same scheme as the other records: fields are taken in id order, unset sorts before set, and
   * values are compared only when both sides are set.
   */
  public int compareItems(NormalConfig paramNormalConfig)
  {
    if (!getClass().equals(paramNormalConfig.getClass()))
      return getClass().getName().compareTo(paramNormalConfig.getClass().getName());
    int i = Boolean.valueOf(isVersionSet()).compareTo(Boolean.valueOf(paramNormalConfig.isVersionSet()));
    if (i != 0)
      return i;
    if (isVersionSet())
    {
      i = CompareUtil.compareInt(this.version, paramNormalConfig.version);
      if (i != 0)
        return i;
    }
    i = Boolean.valueOf(isConfigItemsSet()).compareTo(Boolean.valueOf(paramNormalConfig.isConfigItemsSet()));
    if (i != 0)
      return i;
    if (isConfigItemsSet())
    {
      i = CompareUtil.compareLists(this.configItems, paramNormalConfig.configItems);
      if (i != 0)
        return i;
    }
    i = Boolean.valueOf(isTypeSet()).compareTo(Boolean.valueOf(paramNormalConfig.isTypeSet()));
    if (i != 0)
      return i;
    if (isTypeSet())
    {
      i = CompareUtil.compareObjects(this.type, paramNormalConfig.type);
      if (i != 0)
        return i;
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
  public boolean equalsConfig(NormalConfig paramNormalConfig)
  {
    if (paramNormalConfig == null)
      return false;
    if (this.version != paramNormalConfig.version)
      return false;
    boolean bool1 = isConfigItemsSet();
    boolean bool2 = paramNormalConfig.isConfigItemsSet();
    if ((bool1) || (bool2))
    {
      if (!bool1)
        return false;
      if (!bool2)
        return false;
      // List equality depends on order and compares the elements one by one.
      if (!this.configItems.equals(paramNormalConfig.configItems))
        return false;
    }
    bool1 = isTypeSet();
    bool2 = paramNormalConfig.isTypeSet();
    if ((bool1) || (bool2))
    {
      if (!bool1)
        return false;
      if (!bool2)
        return false;
      if (!this.type.equals(paramNormalConfig.type))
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
  public void read(Protocol paramProtocol)
    throws ProtocolException
  {
    paramProtocol.readStructBegin();
    while (true)
    {
      FieldDesc localFieldDesc = paramProtocol.readFieldBegin();
      if (localFieldDesc.type == 0)
        break;
      switch (localFieldDesc.id)
      {
      case 1:
        if (localFieldDesc.type == 8)
        {
          this.version = paramProtocol.readI32();
          setVersionSet(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldDesc.type);
        }
        break;
      case 2:
        if (localFieldDesc.type == 15)
        {
          ListDesc localListDesc = paramProtocol.readListBegin();
          // Capacity comes from the declared size. Size 0 gives an empty list that still counts as
          // present.
          this.configItems = new ArrayList(localListDesc.size);
          for (int i = 0; i < localListDesc.size; i++)
          {
            // Each element is decoded as a nested struct by ConfigItem.read, in wire order.
            ConfigItem localConfigItem = new ConfigItem();
            localConfigItem.read(paramProtocol);
            this.configItems.add(localConfigItem);
          }
          paramProtocol.readListEnd();
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldDesc.type);
        }
        break;
      case 3:
        if (localFieldDesc.type == 8)
          this.type = ConfigType.findByValue(paramProtocol.readI32());
        else
          ProtocolUtil.skip(paramProtocol, localFieldDesc.type);
        break;
      default:
        ProtocolUtil.skip(paramProtocol, localFieldDesc.type);
      }
      paramProtocol.readFieldEnd();
    }
    paramProtocol.readStructEnd();
    // version can only be judged by its bit, because 0 is a valid value.
    if (!isVersionSet())
      throw new MissingFieldException("Required field 'version' was not found in serialized data! Struct: " + toString());
    validate();
  }

  @Override
  public void write(Protocol paramProtocol)
    throws ProtocolException
  {
    validate();
    paramProtocol.writeStructBegin(structDesc);
    paramProtocol.writeFieldBegin(versionField);
    paramProtocol.writeI32(this.version);
    paramProtocol.writeFieldEnd();
    if (this.configItems != null)
    {
      paramProtocol.writeFieldBegin(configItemsField);
      // The count is taken from size() before iterating, so the list must not change while it is
      // written.
      paramProtocol.writeListBegin(new ListDesc((byte)12, this.configItems.size()));
      Iterator localIterator = this.configItems.iterator();
      while (localIterator.hasNext())
      {
        ConfigItem localConfigItem = (ConfigItem)localIterator.next();
        localConfigItem.write(paramProtocol);
      }
      paramProtocol.writeListEnd();
      paramProtocol.writeFieldEnd();
    }
    // isTypeSet is the same null test, so either condition alone decides.
    if ((this.type != null) && (isTypeSet()))
    {
      paramProtocol.writeFieldBegin(typeField);
      paramProtocol.writeI32(this.type.getValue());
      paramProtocol.writeFieldEnd();
    }
    paramProtocol.writeFieldStop();
    paramProtocol.writeStructEnd();
  }

  @Override
  public int compareTo(Object paramObject)
  {
    return compareItems((NormalConfig)paramObject);
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == null)
      return false;
    if ((paramObject instanceof NormalConfig))
      return equalsConfig((NormalConfig)paramObject);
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
    StringBuilder localStringBuilder = new StringBuilder("NormalConfig(");
    localStringBuilder.append("version:");
    localStringBuilder.append(this.version);
    localStringBuilder.append(", ");
    localStringBuilder.append("configItems:");
    if (this.configItems == null)
      localStringBuilder.append("null");
    else
      localStringBuilder.append(this.configItems);
    // type appears in the text only when set. version and configItems always appear.
    if (isTypeSet())
    {
      localStringBuilder.append(", ");
      localStringBuilder.append("type:");
      if (this.type == null)
        localStringBuilder.append("null");
      else
        localStringBuilder.append(this.type);
    }
    localStringBuilder.append(")");
    return localStringBuilder.toString();
  }
}
