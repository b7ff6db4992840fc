/*
 * Checks how union data classes from a test model are read and compared. A static setup starts the
 * engine once with a union test model and a similarity configuration, fetches three union classes
 * and one aggregate class, and builds three aggregates whose "UnionObject" attribute holds a
 * String, an Integer or a Void value. The similarity tests compare these shared aggregates, while
 * the reader tests only inspect the member classes each union class reports. Every test relies on
 * init having run first, which the BeforeAll annotation ensures.
 */
package de.cydavan.wi2.procake.test.io;

import de.cydavan.wi2.procake.CakeInstance;
import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.Model;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.model.base.AggregateClass;
import de.cydavan.wi2.procake.data.model.base.UnionClass;
import de.cydavan.wi2.procake.data.object.base.AggregateObject;
import de.cydavan.wi2.procake.data.object.base.IntegerObject;
import de.cydavan.wi2.procake.data.object.base.StringObject;
import de.cydavan.wi2.procake.data.object.base.VoidObject;
import de.cydavan.wi2.procake.similarity.Similarity;
import de.cydavan.wi2.procake.similarity.SimilarityModelFactory;
import de.cydavan.wi2.procake.similarity.SimilarityValuator;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UnionTest {

  /**
   * Aggregates of the same class that differ only in the value stored in "UnionObject": the String
   * "Test" in A, the Integer 123 in B and a Void value in C.
   */
  static AggregateObject aggObjectA;
  static AggregateObject aggObjectB;
  static AggregateObject aggObjectC;
  static SimilarityValuator simVal;
  static UnionClass unionClass;
  static UnionClass unionClass2;
  static UnionClass unionClass3;
  static AggregateClass aggregateClass;
  static Model model;

  @BeforeAll
  static void init(){
    // No case base path is passed, so only the composition, model and similarity files are loaded.
    CakeInstance.start("/de/cydavan/wi2/procake/composition.xml","/de/cydavan/wi2/procake/test/io/union/model.xml", "/de/cydavan/wi2/procake/sim.xml", null);
    simVal = SimilarityModelFactory.newSimilarityValuator();
    model = ModelFactory.getDefaultModel();
    unionClass = (UnionClass) model.getClass("UnionTest");
    unionClass2 = (UnionClass) model.getClass("UnionTest2");
    unionClass3 = (UnionClass) model.getClass("UnionTest3");
    aggregateClass = (AggregateClass) model.getClass("TestAggregate");
    // Each aggregate built below stores a value of a different class in the same "UnionObject"
    // attribute.
    aggObjectA = (AggregateObject) model.createObject(aggregateClass.getName());
    StringObject stringObject = (StringObject) model.getStringSystemClass().newObject();
    stringObject.setNativeString("Test");
    aggObjectA.setAttributeValue("UnionObject", stringObject);
    aggObjectB = (AggregateObject) model.createObject(aggregateClass.getName());
    IntegerObject integerObject = (IntegerObject) model.getIntegerSystemClass().newObject();
    integerObject.setNativeInteger(123);
    aggObjectB.setAttributeValue("UnionObject", integerObject);
    aggObjectC = (AggregateObject) model.createObject(aggregateClass.getName());
    VoidObject voidObject = (VoidObject) model.getVoidSystemClass().newObject();
    aggObjectC.setAttributeValue("UnionObject", voidObject);
  }

  @Test
  public void testSim1(){
    // The two similarity tests pass the same pair in opposite order and expect different results:
    // String first against Void gives 0, Void first against String gives 1, so the measure is not
    // treated as symmetric here.
    Similarity similarity =  simVal.computeSimilarity(aggObjectA, aggObjectC);
    Assertions.assertEquals(0, similarity.getValue());
    System.out.println(similarity.toDetailedString());
  }

  @Test
  public void testSim2(){
    Similarity similarity =  simVal.computeSimilarity(aggObjectC, aggObjectA);
    Assertions.assertEquals(1, similarity.getValue());
    System.out.println(similarity.toDetailedString());
  }

  @Test
  public void testReader(){
    List<DataClass> dataClassList = Arrays.asList(unionClass.getClasses());
    // The size check together with three contains checks on distinct classes fixes the membership
    // exactly: String, Integer and Void and nothing else.
    Assertions.assertTrue(dataClassList.size() == 3);
    Assertions.assertTrue(dataClassList.contains(model.getStringSystemClass()));
    Assertions.assertTrue(dataClassList.contains(model.getIntegerSystemClass()));
    Assertions.assertTrue(dataClassList.contains(model.getVoidSystemClass()));
  }

  @Test
  public void testInheritance1(){
    List<DataClass> dataClassList = Arrays.asList(unionClass2.getClasses());
    // Same members as "UnionTest" plus the "IntegerInterval" class, four in total.
    Assertions.assertTrue(dataClassList.size() == 4);
    Assertions.assertTrue(dataClassList.contains(model.getStringSystemClass()));
    Assertions.assertTrue(dataClassList.contains(model.getIntegerSystemClass()));
    Assertions.assertTrue(dataClassList.contains(model.getVoidSystemClass()));
    Assertions.assertTrue(dataClassList.contains(model.getClass("IntegerInterval")));
  }

  @Test
  public void testInheritance2(){
    List<DataClass> dataClassList = Arrays.asList(unionClass3.getClasses());
    // Adds the Double system class to the four members checked above, five in total.
    Assertions.assertTrue(dataClassList.size() == 5);
    Assertions.assertTrue(dataClassList.contains(model.getStringSystemClass()));
    Assertions.assertTrue(dataClassList.contains(model.getIntegerSystemClass()));
    Assertions.assertTrue(dataClassList.contains(model.getDoubleSystemClass()));
    Assertions.assertTrue(dataClassList.contains(model.getVoidSystemClass()));
    Assertions.assertTrue(dataClassList.contains(model.getClass("IntegerInterval")));
  }
}
