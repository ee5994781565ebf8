<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SGD - Carpetas</title></head>
<body>
<h1>Carpetas</h1>
<p><s:a action="AdminOpciones">Menú</s:a> | <s:a action="Inicio">Desconectar</s:a></p>
<s:actionmessage/>
<s:fielderror/>
<s:form action="Carpetas_listaCribada">
	Buscar: <s:textfield name="nombreBusqueda"/>
	<button type="submit" name="selectAccion" value="Buscar">Buscar</button>
</s:form>
<table border="1">
	<tr><th>Id</th><th>Nombre</th><th>Descripción</th><th>Alta</th><th>Modificación</th></tr>
	<s:iterator value="carpetas">
	<tr>
		<td><s:a action="Carpetas_editCarpeta"><s:param name="selectCarpeta" value="carIdentificador"/><s:property value="carIdentificador"/></s:a></td>
		<td><s:property value="carNombre"/></td>
		<td><s:property value="carDescripcion"/></td>
		<td><s:date name="carFechaAlta" format="dd MMMM yyyy"/></td>
		<td><s:date name="carFechaModif" format="dd MMMM yyyy"/></td>
	</tr>
	</s:iterator>
</table>
<h2>Carpeta</h2>
<s:form action="Carpetas_opcionFormulario">
	<s:hidden name="carpeta.carIdentificador"/>
	<s:hidden name="selectCarpeta" value="%{carpeta.carIdentificador}"/>
	<s:hidden name="carpeta.carFechaAlta"/>
	<s:hidden name="carpeta.carFechaModif"/>
	<p>Identificador: <s:property value="carpeta.carIdentificador"/></p>
	<p>Nombre: <s:textfield name="carpeta.carNombre"/></p>
	<p>Descripción: <s:textfield name="carpeta.carDescripcion" size="60"/></p>
	<button type="submit" name="selectAccion" value="Alta">Alta</button>
	<button type="submit" name="selectAccion" value="Modificacion">Modificación</button>
	<button type="submit" name="selectAccion" value="Baja" formaction="Carpetas_opcionFormularioBaja.action">Baja</button>
	<button type="submit" name="selectAccion" value="Limpiar" formaction="Carpetas_opcionFormularioLimpiar.action">Limpiar</button>
</s:form>
</body>
</html>
