/*
 * Holds five trimmed boot-device names and a requested new order, so callers can tell whether the
 * order changed or put it back.
 */
package com.seltelin.dash;

import java.util.ArrayList;

public class BootOrder
{
    private ArrayList original = null;
    private ArrayList neworder = null;

    public BootOrder(byte[] b1, byte[] b2, byte[] b3, byte[] b4, byte[] b5)
    {
        this.original = new ArrayList();
        this.neworder = new ArrayList();

        // new String(byte[]) decodes with the platform default charset, and trim then strips
        // surrounding spaces and control characters, including NUL padding.
        String s1 = new String(b1).trim();
        String s2 = new String(b2).trim();
        String s3 = new String(b3).trim();
        String s4 = new String(b4).trim();
        String s5 = new String(b5).trim();

        this.original.add(s1);
        this.original.add(s2);
        this.original.add(s3);
        this.original.add(s4);
        this.original.add(s5);

    }
    
    public ArrayList getNewBootOrder()
    {
        return this.neworder;
    }
    
    public ArrayList getOriginalBootOrder()
    {
        return this.original;
    }

    public void setNewBootOrder(String[] bootorder)
    {
        // A null array leaves the previous new order in place.
        if(bootorder != null)
        {
            this.neworder = new ArrayList();
            
            for(int i=0;i<bootorder.length;i++)
            {
                this.neworder.add(bootorder[i]);
            }
        }
    }
    
    public boolean bootOrderChanged()
    {
        // ArrayList.equals compares elements in order, so the empty initial new order counts as
        // changed, and setting the same five strings in the same sequence gives false.
        return !this.original.equals(this.neworder);
    }
    
    public void restoreBootOrder()
    {
        // After this call, both fields refer to the same list object.
        this.neworder = this.original;
    }

    public String getBootOrderString(String token)
    {
        String s = new String();
        
        for(int i=0;i<5;i++)
        {
            System.out.println(this.original.get(i));
        }
        
        return "";
    }

}
