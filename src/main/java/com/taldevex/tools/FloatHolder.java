package com.taldevex.tools;

class FloatHolder
{
    private float value;
    
    FloatHolder(float inVal)
    {
        value = inVal;
    }
    
    float getValue()
    {
        return value;
    }
}
