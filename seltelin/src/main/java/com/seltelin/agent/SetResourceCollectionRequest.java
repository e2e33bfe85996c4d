/*
 * Builds a type 0x1B request whose payload is the serialized resource collection. The payload is
 * sized when the request is serialized, not when it is constructed.
 */
package com.seltelin.agent;

/**
 * Header 1B to set resource collection parameters
 *
 */
public class SetResourceCollectionRequest extends SMCPRequest
{
    public static final byte HEADER_TYPE = 0x1B;

    private ResourceCollection fResourceCollection = null;

    public SetResourceCollectionRequest(ResourceCollection poResourceCollection)
    {
        super(SetResourceCollectionRequest.HEADER_TYPE, (short)0, fRandomPacketId.nextInt());

        fResourceCollection = poResourceCollection;
    }

    public byte[] getLittleEndianBytes()
    {
        byte[] oRequest = null;

        if (fResourceCollection != null)
        {
            byte[] oLEResourceCollection = fResourceCollection.getLittleEndianBytes();
            // Replaces the zero length passed to the constructor with the real payload size before
            // the header is serialized on the next line, so this order must stay. A 40-byte
            // collection gives a header carrying 40, followed by those 40 bytes.
            fnHeaderPayload = (short)oLEResourceCollection.length;

            byte[] oLEHeader = super.getLittleEndianBytes();

            oRequest = new byte[oLEHeader.length + oLEResourceCollection.length];

            int nIndex = 0;

            for (int i = 0; i < oLEHeader.length; i++)
                oRequest[nIndex++] = oLEHeader[i];

            for (int i = 0; i < oLEResourceCollection.length; i++)
                oRequest[nIndex++] = oLEResourceCollection[i];
        }

        return oRequest;
    }

    private SetResourceCollectionRequest()
    {

    }
}
