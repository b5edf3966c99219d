/*
 * Records a node in a path of keys, with the value and Type found there, linked to its parent
 * node. getPath walks the parent chain up to the root to build a JSON-path style string.
 */
package typepath;

import java.lang.reflect.Type;

public class TypePath
{
    public Type type;
    public  final TypePath parent;
    public  Object value;
    public  final Object key;

    public TypePath(TypePath parent,Object value,Object key)
    {
        this.parent=parent;
        this.value=value;
        this.key=key;
    }

    public Type getType(){
        return type;
    }

    public TypePath getParent(){
        return parent;
    }

    public void setType(Type type){
        this.type=type;
    }

    /**
     * The root is "$"; Integer keys add brackets and any other key adds a dot, so keys "items"
     * then 2 give "$.items[2]".
     */
    public String getPath()
    {
        if(parent==null)
        {
            return "$";
        }
        if(key instanceof Integer)
        {
            return parent.getPath()+"["+key+"]";
        }
        return parent.getPath()+'.'+key;
    }

    public String toString()
    {
        return getPath();
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public Object getValue(){
        return this.value;
    }
}
