/*
 * Requests storage information from an agent host during construction and parses the reply into
 * storage controllers and removable devices. The payload starts with a controller count, a
 * removable device count and two reserved bytes. These are followed by 128-byte controller entries
 * and then 128-byte removable device entries, each made of two 64-byte null-terminated strings. A
 * list stops with a logged warning when an entry would run past the payload end.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class StorageInfo extends SMCPResponse
{
    private ArrayList   fControllers                = new ArrayList();
    private ArrayList   fRemovableDevices           = new ArrayList();

    private static Logger log = Logger.getLogger(StorageInfo.class);

    public StorageInfo(String pszTargetHost) throws Exception
    {
        super(pszTargetHost, new GetStorageInfoRequest());

        try
        {
            byte[] oStorageInfo = processGetRequest();

            int nIndex = getSMCPHeader();

            // The reply is parsed only when its packet ID matches the request's. Errors are
            // printed and not rethrown, so the lists may stay empty.
            if (fnPacketId == fSMCPGetRequest.getPacketId())
                parseStorage(oStorageInfo, nIndex);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList getControllers()
    {
        return fControllers;
    }

    public ArrayList getRemovableDevices()
    {
        return fRemovableDevices;
    }

    private void parseStorage(byte[] poBytes, int pnIndex)
    {
        // End offset of the payload in the buffer: the payload length plus the 8 header bytes.
        int nPayloadBytes = fnPayloadLength + 8;
        int nPayloadIndex = pnIndex;
        ByteParser parser = new ByteParser(poBytes);

        // The counts are signed bytes, so a count byte of 0x80 reads as -128 and its loop runs
        // zero times; at most 127 entries of each kind are read.
        byte nNumControllers  = 0; // Nunmber of storage controllers
        byte nNumRemovable    = 0; // Number of removable devices
        byte nData3           = 0; // Reserved
        byte nData4           = 0; // Reserved

        // Each count is read only while still inside the payload, so a count byte missing from the
        // payload leaves that count at 0.
        if (nPayloadIndex < nPayloadBytes)
            nNumControllers = poBytes[nPayloadIndex++]; // Get the number of storage controllers

        if (nPayloadIndex < nPayloadBytes)
            nNumRemovable = poBytes[nPayloadIndex++]; // Get the number of removable devices

        if (nPayloadIndex <= nPayloadBytes)
            nData3 = poBytes[nPayloadIndex++]; // Reserved

        if (nPayloadIndex <= nPayloadBytes)
            nData4 = poBytes[nPayloadIndex++]; // Reserved

        // Storage controller name
        String oszController = null;

        // Storage controller manufacturer
        String oszManufacturer  = null;

        int nRead = -1;

        // Process storage controllers
        for (int i = 0; i < nNumControllers; i++)
        {
            if (nPayloadIndex < nPayloadBytes)
            {
                // Stops the controller list when an entry would cross the end. With the payload
                // ending at 200 and the index at 12, the first entry spans 12 to 140; the second
                // would need to reach 268, so the code logs a warning and breaks.
                if ((nPayloadIndex + 128) > nPayloadBytes)
                {
                    log.warn("GetStorage controller parse error.");

                    // Trying to read past end of packet
                    break;
                }

                // Get the storage controller name
                int nOffset0 = nPayloadIndex;
                nPayloadIndex += 64;

                int nOffset1 = nPayloadIndex;
                nPayloadIndex += 64;

                if (nPayloadIndex <= nPayloadBytes)
                {
                    // Get the controller and manufacturer
                    oszController = parser.getNullTermString(nOffset0, nOffset1);

                    // The second field is the manufacturer, ending where the 128-byte entry ends.
                    oszManufacturer = parser.getNullTermString(nOffset1, nPayloadIndex);

                    fControllers.add(new StorageController(oszController, oszManufacturer));
                }
            }
        }

        // Removable entries start right after the last controller entry read.
        oszController = null;
        oszManufacturer = null;

        String oszCartridgeLabel  = null;
        String oszDriveDescription = null;
        
        // Process removabale devices
        for (int i = 0; i < nNumRemovable; i++)
        {
            if (nPayloadIndex < nPayloadBytes)
            {
                if ((nPayloadIndex + 128) > nPayloadBytes)
                {
                    log.warn("GetStorage remdev parse error.");
                    
                    // Reading past end of packet
                    break;
                }

                // Get the removable device name
                int nOffset0 = nPayloadIndex;
                nPayloadIndex += 64;

                int nOffset1 = nPayloadIndex;
                nPayloadIndex += 64;

                if (nPayloadIndex <= nPayloadBytes)
                {
                    // Get the cartridge label and drive description
                    oszCartridgeLabel = parser.getNullTermString(nOffset0, nOffset1);
                    // The first 64-byte field, the cartridge label, becomes the device name, and
                    // this second field becomes its description.
                    oszDriveDescription = parser.getNullTermString(nOffset1, nPayloadIndex);

                    fRemovableDevices.add(new StorageRemovableDevice(oszCartridgeLabel, oszDriveDescription));
                }
            }
        }
    }

    private StorageInfo()
    {

    }
}
