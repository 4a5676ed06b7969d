/*
 * An Activation with a public result field, which Job.result reads back for jobs built with a
 * reporter procedure.
 */
package nLogo.nvm;

import nLogo.command.Procedure;

public class ReporterActivation
    extends Activation{

  public Object result;

  public ReporterActivation(Procedure p,Activation parent,int returnAddress){
    super(p,parent,returnAddress);
  }

  public ReporterActivation(Procedure p,Activation parent,int returnAddress,
                            Object[] args){
    super(p,parent,returnAddress,args);
  }

}
