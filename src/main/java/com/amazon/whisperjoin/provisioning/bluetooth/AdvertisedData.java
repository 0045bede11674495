package com.amazon.whisperjoin.provisioning.bluetooth;

import com.amazon.whisperjoin.provisioning.exceptions.InvalidAdvertisedDataException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * <p>
 *     A class to help with parsing out relevant values out of a BLE advertisement record.
 * </p>
 */
public class AdvertisedData {
    /**
     * BLE advertising data type code for manufacturer specific data; its payload starts with the
     * two byte manufacturer id.
     */
    public static final int DATATYPE_MANUFACTURER_DATA = 255;
    /**
     * The discriminator is the 3 bytes at manufacturer data offsets 2, 3 and 4, after the
     * manufacturer id.
     */
    public static final int ADVERTISED_DATA_DISCRIMINATOR_LENGTH = 3;
    public static final int ADVERTISED_DATA_DISCRIMINATOR_START_INDEX = 2;

    public static final int DATATYPE_INCOMPLETE_128_BIT_UUID = 6;
    public static final int DATATYPE_COMPLETE_128_BIT_UUID = 7;

    private static final int BYTE_MASK = 255;

    private byte[] mManufacturerData = null;
    private Set<UUID> mUUIDs = new HashSet<UUID>();

    public byte[] getManufacturerData()
    {
        return mManufacturerData;
    }

    public List<UUID> getUUIDs()
    {
        return new LinkedList<UUID>(mUUIDs);
    }

    /**
     * Parses eagerly, so a malformed record fails at construction and never yields a half-filled
     * object.
     */
    public AdvertisedData(final byte[] scanRecord) throws InvalidAdvertisedDataException
    {
        parse(scanRecord);
    }

    /**
     * Parses the scan record from Android. Determines the service and manufacturer info contained
     * in the directive element.
     * @param scanRecord Scan record describing the BLE advertisement
     * @throws InvalidAdvertisedDataException if parsing the data fails.
     */
    private void parse(final byte[] scanRecord) throws InvalidAdvertisedDataException
    {
        if (scanRecord != null)
        {
            int index = 0;
            while (index < scanRecord.length)
            {
                // Each element is one length byte, then a type byte, then length - 1 data bytes;
                // the length counts the type byte too.
                final int length = getIntFromByte(scanRecord[index++]);

                // A zero length marks the end of the significant part; the rest of the record is
                // padding and is ignored.
                if (length == 0)
                {
                    break;
                }

                // Rejects an element whose declared length runs past the record end, before any
                // byte of it is read.
                if ((index + length) > scanRecord.length)
                {
                    throw new InvalidAdvertisedDataException(String.format("Invalid scan record: %s", Arrays.toString(scanRecord)));
                }

                // Get the 1-byte type field that follows the length field
                final int type = getIntFromByte(scanRecord[index++]);

                // An element of length 1 holds only its type field, so it has no data to handle
                if (length != 1)
                {
                    if ((type == DATATYPE_INCOMPLETE_128_BIT_UUID) || (type == DATATYPE_COMPLETE_128_BIT_UUID))
                    {
                        // The UUID is sent least significant byte first, so the bytes are read
                        // back to front to build the usual string form.
                        UUID uuid = toUuidFormat(getStringFromBytes(scanRecord, index, length - 1).toLowerCase());
                        mUUIDs.add(uuid);
                        index += length - 1;
                    }
                    else if (DATATYPE_MANUFACTURER_DATA == type)
                    {
                        // If more than one manufacturer element is present, the last one wins.
                        mManufacturerData = Arrays.copyOfRange(scanRecord, index, index + (length - 1));
                        index += length - 1;
                    }
                    else
                    {
                        // will skip all the currently unhandled fields
                        index += length - 1;
                    }
                }
            }
        }
    }

    /**
     * Parses the byte array into a uuid string
     * @param butes byte array to parse
     * @param start index of start of parsing
     * @param count length of the byte array to parse
     * @return a uuid string
     */
    private String getStringFromBytes(byte[] butes, int start, int count)
    {
        StringBuilder sb = new StringBuilder();
        // Walks from the last byte down to start, reversing the order: bytes {0x01, 0x02} give
        // "0201".
        for (int i = start + count - 1; i >= start; i--)
        {
            sb.append(String.format("%02X", butes[i]));
        }
        return sb.toString();
    }

    /**
     * Inserts dashes as 8-4-4-4-rest; a payload that isn't 16 bytes gives a string UUID.fromString
     * rejects or misreads.
     */
    private UUID toUuidFormat(String uuidStr) throws InvalidAdvertisedDataException
    {
        try
        {
            String rv = uuidStr.replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)", "$1-$2-$3-$4-$5");

            return UUID.fromString(rv);
        } catch (IllegalArgumentException ex)
        {
            throw new InvalidAdvertisedDataException(String.format("Invalid 128 bit UUID(%s)", uuidStr));
        }
    }

    /**
     * Truncates an int to only include a single byte
     * @param ubyte value to truncate
     * @return unsigned value
     */
    private int getIntFromByte(byte ubyte)
    {
        // Masks off sign extension so 0xFF reads as 255 and not -1; lengths and types fall in
        // 0..255.
        return (int) (ubyte & BYTE_MASK);
    }
}
