/*
 * Wraps one float sample value, set at construction and never changed.
 */
package com.taldevex.tools;

class toolsGraphSample
{
    private float value;
    
    toolsGraphSample(float inVal)
    {
        value = inVal;
    }
    
    float getValue()
    {
        return value;
    }
}
